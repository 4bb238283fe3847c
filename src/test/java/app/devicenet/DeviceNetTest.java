/*
 * Robolectric tests for the device-info and HTTP helpers in app.devicenet. setUp starts a loopback
 * server whose single handler echoes the method, query, X-Game header and body back as text. The
 * answer varies by path: a WML page that forwards to /plain, gzip bodies with or without a
 * Content-Encoding header, and a 404. Tests build their URLs from base, which is set only after
 * the server starts, and tearDown stops the server after every test.
 */
package app.devicenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.prirarel.common.bean.HttpHeader;
import com.prirarel.common.bean.HttpResult;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DeviceNetTest {
    private Application app;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port, and the real port is read back after start to
        // build base.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Absent parts print as "null" through string concatenation, e.g. a GET with no query
            // and no header gives "got GET null null " with a trailing space for the empty body.
            byte[] body = ("got " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery() + " "
                    + exchange.getRequestHeaders().getFirst("X-Game") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
            if (path.equals("/wap")) {
                // The href escapes the ampersand as &amp;, so the client has to unescape it before
                // following, and the forwarded request then arrives with query a=1&b=2.
                body = ("<wml><card><onevent type=\"onenterforward\"><go href=\"" + base
                        + "/plain?a=1&amp;b=2\"></go></onevent></card></wml>").getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/gzip")) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                // Both gzip paths zip the same echo. Only /gzip-header announces it, so
                // /gzip-magic checks detection from the body's first bytes.
                try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                    gzip.write(body);
                }
                body = zipped.toByteArray();
                if (path.equals("/gzip-header")) {
                    exchange.getResponseHeaders().add("Content-Encoding", "gzip");
                }
            }
            // Sent after the body is replaced, so the declared length matches the zipped or WML
            // bytes actually written.
            exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // base is assigned after start, but the handler reads it only when a request arrives, so
        // the /wap page still links back to the right port.
        base = "http://localhost:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void deviceInfoGivesDeviceValuesOrUk() {
        assertEquals(Build.MODEL, DeviceInfo.getModel());
        assertEquals(Build.MANUFACTURER, DeviceInfo.getManufacturer());
        // Only the shape, digits X digits, is checked, since the emulated screen size depends on
        // the Robolectric configuration.
        assertTrue(DeviceInfo.getScreenResolution(app).matches("\\d+X\\d+"));
        assertEquals("v", DeviceInfo.getOrientation(app));
        // Without a device id the IMEI falls back to "uk". Once the shadow sets an id, that id is
        // returned unchanged.
        assertEquals("uk", DeviceInfo.getImei(app));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000011112222");
        assertEquals("860000011112222", DeviceInfo.getImei(app));
        // No vendor manufacturer property is set in this test, so getVendorInfo takes the "uk"
        // fallback.
        assertEquals("uk", DeviceInfo.getVendorInfo());
    }

    @Test
    public void chipsetAndVendorChecksReadSystemProperties() {
        assertFalse(DeviceInfo.isMediatek(app));
        // Overrides persist for the rest of the test, so every later check sees all earlier
        // overrides.
        ShadowSystemProperties.override("ro.mediatek.platform", "MT6765");
        assertTrue(DeviceInfo.isMediatek(app));
        ShadowSystemProperties.override("gsm.version.ril-impl", "android reference-ril 1.0");
        ShadowSystemProperties.override("ro.hardware", "sc9863a");
        assertTrue(DeviceInfo.isSpreadtrum(app));
        assertFalse(DeviceInfo.isQualcomm(app));
        ShadowSystemProperties.override("ro.hardware", "qcom");
        assertTrue(DeviceInfo.isQualcomm(app));
        // A null context is expected to give false here without throwing.
        assertFalse(DeviceInfo.isSpreadtrum(null));
        ShadowSystemProperties.override("ro.product.vendor.manufacturer", "Xiaomi");
        // Once the property is set, its value is returned as is instead of the fallback.
        assertEquals("Xiaomi", DeviceInfo.getVendorInfo());
    }

    @Test
    public void getAndPostReturnStatusAndBody() {
        HttpResult get = HttpClient.getRequest(app, base + "/plain?q=1",
                Collections.singletonList(new HttpHeader("X-Game", "fz")), 5000, 5000);
        assertEquals(200, get.statuCode);
        // The GET has no body, hence the trailing space after the header value fz.
        assertEquals("got GET q=1 fz ", get.result);
        HttpResult post = HttpClient.postRequest(app, base + "/plain", "游戏=1", null, 5000, 5000);
        // Null headers and an absent query both echo as null, and the CJK body survives the UTF-8
        // round trip.
        assertEquals("got POST null null 游戏=1", post.result);
    }

    @Test
    public void gzipBodiesAreUnpackedByHeaderOrMagicBytes() {
        // Both paths must yield the unzipped echo, whether the header or only the gzip magic bytes
        // mark the body.
        assertEquals("got GET null null ", HttpClient.getRequest(app, base + "/gzip-header", null, 5000, 5000).result);
        assertEquals("got GET null null ", HttpClient.getRequest(app, base + "/gzip-magic", null, 5000, 5000).result);
        assertEquals("got POST null null x", HttpClient.postRequest(app, base + "/gzip-magic", "x", null, 5000, 5000).result);
        assertEquals("got POST null null 游戏", HttpClient.postRequest(app, base + "/gzip-header", "游戏", null, 5000, 5000).result);
    }

    @Test
    public void wapForwardPageIsFollowed() {
        HttpResult result = HttpClient.getRequest(app, base + "/wap", null, 5000, 5000);
        // The result is the forwarded /plain answer rather than the WML page, and &amp; reached
        // the server as &.
        assertEquals("got GET a=1&b=2 null ", result.result);
    }

    @Test
    public void invalidUrlAndErrorStatusAreReported() {
        HttpResult invalid = HttpClient.getRequest(app, "ftp://localhost/x", null, 5000, 5000);
        // Both a non-http scheme and an empty string are refused with the same exception text from
        // the URL check.
        assertEquals("url is invalid,url must start with http://", invalid.excep.getMessage());
        assertEquals("url is invalid,url must start with http://",
                HttpClient.postRequest(app, "", "x", null, 5000, 5000).excep.getMessage());
        HttpResult missing = HttpClient.getRequest(app, base + "/missing", null, 5000, 5000);
        assertEquals(404, missing.statuCode);
        // A 404 still fills the status code, but no body is read into result.
        assertNull(missing.result);
    }
}
