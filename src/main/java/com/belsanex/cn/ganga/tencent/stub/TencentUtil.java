/*
 * Collects stateless helpers that the YSDK pay and login code calls with an Activity or plain
 * text. None of them keeps anything between calls.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.app.Activity;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class TencentUtil {
    private static final String PAY_ICON = "ysdk_pay_icon.png";

    public static void showToast(Activity activity, String msg) {
        // Must run on a thread with a Looper, normally the main thread, as Toast requires.
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The icon shown on YSDK's pay screen, shipped in the app's assets; null when it can't be
     * opened.
     */
    public static InputStream openPayIconStream(Activity activity) {
        try {
            // The caller owns the returned stream and has to close it, e.g. with
            // IoUtils.closeQuietly.
            return activity.getAssets().open(PAY_ICON);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The lowercase hex MD5 of the UTF-8 text, 32 digits.
     */
    public static String computeSig(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 treats the digest as positive, and %032x pads with leading
            // zeros, so a digest that starts with 0x0f still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
