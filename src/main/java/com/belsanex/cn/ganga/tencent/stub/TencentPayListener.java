/*
 * Logs YSDK's pay result fields at error level under the txgamecoin tag. It forwards nothing to
 * the game.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.util.Log;

import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

/**
 * Receives YSDK's pay answer and logs it.
 */
public final class TencentPayListener implements PayListener {
    @Override
    public final void OnPayNotify(PayRet ret) {
        Log.e("txgamecoin", "OnPayNotify: #ret.ret=" + ret.ret + " #ret.flag=" + ret.flag
                + " #ret.payState=" + ret.payState + " #ret.msg=" + ret.msg);
    }
}
