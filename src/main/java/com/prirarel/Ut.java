/*
 * Offers an empty-string check and debug logging under one fixed tag.
 */
package com.prirarel;

import android.util.Log;

/**
 * SDK工具
 */
public class Ut {
    private static final String TAG = "prirarel";

    public static boolean isStringEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }
}
