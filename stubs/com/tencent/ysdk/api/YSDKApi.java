// Stand-in for Tencent YSDK (not the real sign-in or billing service; nothing leaves the device).
// Its state sits in public static fields that a test or a try may set: which platforms are
// installed, the stored login record, the answer a login gives, and whether a purchase is paid
// (never, unless a test sets it). Answers go to the registered UserListener or PayListener.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;

import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDK";
    public static boolean qqInstalled = false;
    public static boolean wxInstalled = false;
    /** The stored login record; null when nobody is logged in. */
    public static UserLoginRet loginRecord = null;
    /** 0: a login succeeds with a new record for its platform; else the failure flag it answers. */
    public static int loginFlag = 0;
    public static boolean paid = false;
    public static UserListener userListener;

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void handleIntent(Intent intent) {
        Log.i(TAG, "handleIntent " + intent);
    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        return platform == ePlatform.QQ ? qqInstalled : platform == ePlatform.WX && wxInstalled;
    }

    /**
     * Answers OnLoginNotify at once, before login returns, with made-up random ids and tokens.
     * YSDK instead hands off to the QQ or WeChat sign-in and answers through the listener only
     * after the user comes back.
     */
    public static void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.ordinal();
        if (!isPlatformInstalled(platform)) {
            ret.flag = platform == ePlatform.QQ ? 1004 : 2000;
        } else if (loginFlag != 0) {
            ret.flag = loginFlag;
        } else {
            ret.ret = 0;
            ret.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            ret.accessToken = UUID.randomUUID().toString().replace("-", "");
            ret.payToken = UUID.randomUUID().toString().replace("-", "");
            ret.pf = "ysdk-" + platform.name().toLowerCase();
            ret.pf_key = UUID.randomUUID().toString().replace("-", "");
            loginRecord = ret;
        }
        Log.i(TAG, "login " + platform + " flag " + ret.flag);
        userListener.OnLoginNotify(ret);
    }

    public static void logout() {
        loginRecord = null;
    }

    /** Copies the stored record into ret and returns its platform; 0 and ret.ret 1 when none. */
    public static int getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            ret.ret = 1;
            return 0;
        }
        ret.ret = 0;
        ret.platform = loginRecord.platform;
        ret.open_id = loginRecord.open_id;
        ret.accessToken = loginRecord.accessToken;
        ret.payToken = loginRecord.payToken;
        ret.pf = loginRecord.pf;
        ret.pf_key = loginRecord.pf_key;
        return ret.platform;
    }

    /** Answers with the logged-in person when the record is of that platform, else with none. */
    public static void queryUserInfo(ePlatform platform) {
        UserRelationRet ret = new UserRelationRet();
        ret.platform = platform.ordinal();
        if (loginRecord != null && loginRecord.platform == ret.platform) {
            PersonInfo person = new PersonInfo();
            person.openId = loginRecord.open_id;
            ret.persons.add(person);
        } else {
            ret.flag = 3100;
            ret.msg = "not logged in";
        }
        userListener.OnRelationNotify(ret);
    }

    /** Switching to the account that woke the game drops the local one; returns whether it switched. */
    public static boolean switchUser(boolean toLaunchUser) {
        if (toLaunchUser) {
            logout();
        }
        return toLaunchUser;
    }

    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey,
                                byte[] appResData, String midasExt, String ysdkExt, PayListener listener) {
        Log.i(TAG, "buyGoods zone " + zoneId + " item " + item.id + " price " + item.price + " num " + item.num
                + " icon " + appResData.length + " bytes ext " + ysdkExt);
        listener.OnPayNotify(payAnswer());
    }

    /** The billing answer: unpaid unless a test set paid. */
    public static PayRet payAnswer() {
        PayRet ret = new PayRet();
        ret.ret = paid ? 0 : 1;
        ret.payState = paid ? 0 : 1;
        ret.flag = paid ? 0 : 4001;
        ret.msg = paid ? "paid" : "not paid";
        return ret;
    }
}
