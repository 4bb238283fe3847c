/*
 * Keeps the user made at login in one static field. Each createUser replaces it, and getOnlineUser
 * returns null before the first call.
 */
package com.belsanex.cn.ganga.base;

import android.content.Context;

import com.belsanex.cn.ganga.helper.SFOnlineUser;

/**
 * Holds the logged-in user.
 */
public class ISFOnlineUserHoloder {
    private static SFOnlineUser onlineUser;

    public static SFOnlineUser createUser(Context context, String channelUserId, String userName, String token) {
        onlineUser = new SFOnlineUser(channelUserId, token);
        return onlineUser;
    }

    public static SFOnlineUser getOnlineUser() {
        return onlineUser;
    }
}
