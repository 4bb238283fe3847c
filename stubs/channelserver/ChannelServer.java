// Stand-in for the channel's login server (not the real server): answers request 217, the login
// info that TencentPayHelper.sendLoginInfo sends through ComReq, with reply 218 built from what it
// read. It listens on this machine only, at the port and path of GameConfig's serverUrl.
// Start: mvn -q compile exec:java -Dexec.mainClass=channelserver.ChannelServer
package channelserver;

import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.base.IPW;
import com.belsanex.cn.ganga.tencent.config.GameConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

public class ChannelServer {
    private static final int REQUEST = 217;
    private static final int REPLY = 218;

    public static HttpServer start() throws IOException {
        URL url = new URL(GameConfig.getInstance().serverUrl);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), url.getPort()), 0);
        server.createContext(url.getPath(), ChannelServer::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("channel server listening at " + GameConfig.getInstance().serverUrl);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length < 2 || ((body[0] & 0xff) << 8 | (body[1] & 0xff)) != REQUEST) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        String[] answer = answer(new IPR(Arrays.copyOfRange(body, 2, body.length)));
        IPW reply = new IPW();
        reply.writeU8(REPLY >> 8);
        reply.writeU8(REPLY);
        reply.writeUTF8WithLength(answer[0], 2);
        reply.writeUTF8WithLength(answer[1], 2);
        exchange.sendResponseHeaders(200, reply.size());
        try (OutputStream out = exchange.getResponseBody()) {
            reply.writeTo(out);
        }
    }

    /**
     * Reads the login info in the order it is written and checks that the user's token is the
     * URL-safe Base64 of "accessToken##platform": result "success" or "fail", and its detail.
     */
    static String[] answer(IPR in) {
        try {
            String openId = in.readUTF8AsStringWithLength(2);
            String accessToken = in.readUTF8AsStringWithLength(2);
            String next = in.readUTF8AsStringWithLength(2);
            int platform = "openid".equals(next) ? 1 : "hy_gameid".equals(next) ? 2 : 0;
            if (platform != 0) {
                in.readUTF8AsStringWithLength(2); // token kind
                in.readUTF8AsStringWithLength(2); // pay token
                next = in.readUTF8AsStringWithLength(2);
            }
            String appId = next;
            in.readUTF8AsStringWithLength(2); // pf
            in.readUTF8AsStringWithLength(2); // pf_key
            String zoneId = in.readUTF8AsStringWithLength(2);
            String userId = in.readUTF8AsStringWithLength(2);
            String token = new String(Base64.getUrlDecoder().decode(in.readUTF8AsStringWithLength(2)), StandardCharsets.UTF_8);
            short mode = in.readU8();
            if (!userId.equals(openId) || !token.equals(accessToken + "##" + platform)) {
                return new String[]{"fail", "token does not match user " + userId};
            }
            return new String[]{"success", "openid=" + openId + "&appid=" + appId + "&zoneid=" + zoneId + "&mode=" + mode};
        } catch (Exception e) {
            return new String[]{"fail", "bad request: " + e};
        }
    }
}
