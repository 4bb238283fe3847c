/*
 * A dialog button handler switches YSDK to the account that woke the game, closes the dialog and
 * tells the game's login listener that it is logged out.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.content.DialogInterface;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;

/**
 * "拉起账号" in the account-choice dialog: switches to the account that woke the game; the game
 * hears onLogout and logs in again with it.
 */
public final class PullAccountClickListener implements DialogInterface.OnClickListener {
    private final Object owner;

    public PullAccountClickListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.e("txgamecoin", owner.getClass().getSimpleName() + ": 拉起账号");
        YSDKApi.switchUser(true);
        dialog.dismiss();
        // The listener is read from LoginCallbackHub at click time, so it must have been set
        // before the dialog is shown.
        LoginCallbackHub.getLoginListener().onLogout("Loginout");
    }
}
