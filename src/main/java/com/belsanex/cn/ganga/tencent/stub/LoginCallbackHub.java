/*
 * Static holder shared by all login code for the game's login listener and two flags, autoLogin
 * and loginPending. The singleton instance exists only to route outcomes. Its onLoginSuccess and
 * onLoginFailed clear loginPending before forwarding, so the flag is already clear while the
 * listener runs.
 */
package com.belsanex.cn.ganga.tencent.stub;

import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * Holds the game's login listener and the login state. The hub's own onLoginSuccess and
 * onLoginFailed end the pending login and pass the outcome on to that listener.
 */
public final class LoginCallbackHub {
    private static final LoginCallbackHub instance = new LoginCallbackHub();
    private static SFOnlineLoginListener loginListener;
    private static boolean autoLogin = false;
    /**
     * Set by the login flow and cleared here on either outcome. Because it is static, it outlives
     * any single activity.
     */
    private static boolean loginPending = false;

    public static LoginCallbackHub getInstance() {
        return instance;
    }

    public static void setLoginListener(SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    public static SFOnlineLoginListener getLoginListener() {
        return loginListener;
    }

    public static void setAutoLogin(boolean value) {
        autoLogin = value;
    }

    /**
     * Reports the autoLogin flag set through setAutoLogin, which stays false until that is called.
     */
    public static boolean isLoginReady() {
        return autoLogin;
    }

    public static void setLoginPending(boolean value) {
        loginPending = value;
    }

    public static boolean isLoginPending() {
        return loginPending;
    }

    public void onLoginSuccess(SFOnlineUser user, Object tag) {
        // Cleared before the listener runs, so a listener that starts another login sees no
        // pending one.
        loginPending = false;
        loginListener.onLoginSuccess(user, tag);
    }

    public void onLoginFailed(String msg, Object tag) {
        loginPending = false;
        loginListener.onLoginFailed(msg, tag);
    }
}
