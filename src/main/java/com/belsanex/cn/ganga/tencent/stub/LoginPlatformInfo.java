/*
 * Stores the last login platform as an int in private shared preferences and reads it back, giving
 * 0 when nothing was saved.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.content.Context;

/**
 * The platform of the last YSDK login (1 QQ, 2 WeChat, 0 none), kept on the device.
 */
public final class LoginPlatformInfo {
    private static final String PREFS = "ysdk_login_platform";
    private static final String KEY = "platform";

    public static void savePlatform(Context context, int platform) {
        // apply writes to disk asynchronously, but a read in the same process sees the new value
        // at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY, platform).apply();
    }

    public static int getPlatform(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, 0);
    }

    public static int getLoginPlatform(Context context) {
        return getPlatform(context);
    }
}
