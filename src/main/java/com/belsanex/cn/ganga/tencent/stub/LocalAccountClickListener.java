/*
 * A dialog button handler logs the owner's class name, calls YSDK switchUser(false) so the current
 * local account stays in use, and closes the dialog. The owner is used only for its class name in
 * the log line.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.content.DialogInterface;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;

/**
 * "本地账号" in the account-choice dialog: keeps the local account.
 */
public final class LocalAccountClickListener implements DialogInterface.OnClickListener {
    private final Object owner;

    public LocalAccountClickListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.e("txgamecoin", owner.getClass().getSimpleName() + ": 本地账号");
        YSDKApi.switchUser(false);
        dialog.dismiss();
    }
}
