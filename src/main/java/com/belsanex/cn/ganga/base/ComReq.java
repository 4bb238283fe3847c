/*
 * Sends one binary request to the channel server on a fresh thread and hands the parsed reply to a
 * callback. request takes the fields already written into an IPW, and send posts them behind a
 * two-byte command, checks the HTTP status and the reply's command, and wraps the remaining bytes
 * in an IPR. Any exception along the way, a wrong reply command included, reaches
 * Callback.onFailed instead of onResponse. Both callbacks run on the worker thread, not on the
 * caller's thread.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;
import android.util.Log;

import com.belsanex.cn.ganga.tencent.config.GameConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request to the channel server at GameConfig.serverUrl, made on its own thread: an HTTP POST
 * whose body is the request command (u16) then the written fields; the reply body is the reply
 * command (u16) then its fields.
 */
public class ComReq {
    /**
     * Applied to both connecting and reading, so a silent server fails the request after about ten
     * seconds per phase.
     */
    private static final int TIMEOUT_MS = 10000;

    public interface Callback {
        void onResponse(IPR reply);

        void onFailed(String msg);
    }

    public void request(Context context, final IPW writer, final int requestCmd, final int replyCmd,
                        final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                IPR reply;
                try {
                    // toByteArray takes what the writer holds when the thread runs, so the writer
                    // should not be changed after request is called.
                    reply = send(writer.toByteArray(), requestCmd, replyCmd);
                } catch (Exception e) {
                    Log.e("txgamecoin", "ComReq " + requestCmd + " failed: " + e);
                    callback.onFailed(String.valueOf(e));
                    return;
                }
                // Called outside the try, so an exception thrown by the callback's own onResponse
                // is never turned into an onFailed.
                callback.onResponse(reply);
            }
        }).start();
    }

    private static IPR send(byte[] body, int requestCmd, int replyCmd) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(GameConfig.getInstance().serverUrl).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            // writeShort sends the low 16 bits big-endian, e.g. command 0x1234 goes out as 0x12
            // then 0x34, ahead of the body.
            out.writeShort(requestCmd);
            out.write(body);
            out.close();
            // Any final status other than 200 is a failure, and the exception text carries the
            // code, e.g. "HTTP 404".
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            DataInputStream data = new DataInputStream(in);
            // DataInputStream adds no buffering, so after these two bytes the raw stream in still
            // sits right at the first reply field.
            int cmd = data.readUnsignedShort();
            if (cmd != replyCmd) {
                throw new Exception("reply " + cmd + ", expected " + replyCmd);
            }
            ByteArrayOutputStream rest = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads to end of stream. The rest may be empty, in which case any later IPR read
            // throws EOFException.
            for (int n; (n = in.read(buffer)) > 0; ) {
                rest.write(buffer, 0, n);
            }
            return new IPR(rest.toByteArray());
        } finally {
            // Runs on success and on every throw, so the connection is released even when the
            // status or command check fails.
            connection.disconnect();
        }
    }
}
