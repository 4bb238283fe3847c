// Stand-in for Tencent YSDK billing (not the real service; nothing is charged): logs the purchase
// and answers unpaid unless a test set YSDKApi.paid.
package com.tencent.ysdk.module.pay;

import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;

public class PayApi {
    private static final PayApi instance = new PayApi();

    public static PayApi getInstance() {
        return instance;
    }

    public void buyGoods(PayBuyGoodsPara para, PayListener listener) {
        Log.i("YSDK", "buyGoods zone " + para.zoneId + " ext " + para.ysdkExt + " " + para.prodcutId);
        listener.OnPayNotify(YSDKApi.payAnswer());
    }
}
