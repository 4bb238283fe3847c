/*
 * Turns ComReq's outcome into the game's SFExpandListener call, which runs on ComReq's worker
 * thread.
 */
package com.belsanex.cn.ganga.tencent.stub;

import com.belsanex.cn.ganga.base.ComReq;
import com.belsanex.cn.ganga.base.IPR;
import com.belsanex.cn.ganga.helper.SFExpandListener;

/**
 * Reads the channel server's reply to the login info (result, then detail) and hands both to the
 * game's listener; a failed request is handed on as "fail" with its reason.
 */
public final class LoginRequestCallback implements ComReq.Callback {
    private final SFExpandListener listener;

    public LoginRequestCallback(SFExpandListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(IPR reply) {
        try {
            // Both strings carry a two-byte length. Java evaluates arguments left to right, so the
            // first read is the result and the second is the detail.
            listener.onResponse(reply.readUTF8AsStringWithLength(2), reply.readUTF8AsStringWithLength(2));
        } catch (Exception e) {
            // A short or malformed reply becomes a "fail" answer instead of an exception escaping
            // on the worker thread.
            onFailed("bad reply: " + e);
        }
    }

    @Override
    public void onFailed(String msg) {
        listener.onResponse("fail", msg);
    }
}
