/*
 * Robolectric tests drive the YSDK channel layer end to end through YSDKApi's static switches,
 * while the inner Game class stands in for the game and records every callback as a string in a
 * blocking queue. setUp resets those switches and LoginCallbackHub before building MainActivity,
 * because all of them are static and would otherwise carry over between tests. Each scenario
 * starts LoginActivity with a login mode extra or calls TencentPayHelper. next() then runs pending
 * main-thread work and takes the next recorded event, so answers from background threads and from
 * the main looper are checked the same way.
 */
package com.belsanex.cn.ganga.tencent.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.torsavio.fzdzz.GameShellTest.logged;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;

import com.belsanex.cn.ganga.base.PayInfo;
import com.belsanex.cn.ganga.base.SFOrder;
import com.belsanex.cn.ganga.helper.LoginActivity;
import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.tencent.config.GameConfig;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;
import com.torsavio.fzdzz.MainActivity;
import com.torsavio.fzdzz.qq.wxapi.WXEntryActivity;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    /**
     * Thread-safe, so that ComReq's worker thread and the main looper can both add events that
     * next() waits for.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    private final Game game = new Game();
    private MainActivity main;

    /** The game's side: what it hears from the channel. */
    private class Game implements SFOnlineLoginListener, SFExpandListener {
        public void onLoginSuccess(SFOnlineUser user, Object tag) {
            events.add("success:" + user.getChannelUserId() + ":" + user.getToken());
        }

        public void onLoginFailed(String reason, Object tag) {
            events.add("failed:" + reason);
        }

        public void onLogout(Object tag) {
            events.add("logout");
        }

        public void onResponse(String result, String detail) {
            events.add(result + "|" + detail);
        }
    }

    @Before
    public void setUp() {
        // Resetting these statics keeps each test's install state, stored login, login flag and
        // pay flag independent.
        YSDKApi.qqInstalled = false;
        YSDKApi.wxInstalled = false;
        YSDKApi.loginRecord = null;
        YSDKApi.loginFlag = 0;
        YSDKApi.paid = false;
        LoginCallbackHub.setLoginListener(game);
        LoginCallbackHub.setLoginPending(false);
        // setup() runs the full create, start and resume sequence, after which the lifecycle test
        // expects TencentActivityStub and the YSDK user listener to be installed.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private LoginActivity login(String mode) {
        // The "login" extra picks the mode. The values used here are Login, Loginwx and the
        // unsupported Logout.
        Intent intent = new Intent(main, LoginActivity.class).putExtra("login", mode);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private String next() throws InterruptedException {
        // Runs posted main-thread tasks first, then waits up to ten seconds. It returns null on
        // timeout, so an event that never arrives fails the following assertEquals.
        ShadowLooper.idleMainLooper();
        return events.poll(10, TimeUnit.SECONDS);
    }

    private static String token(String accessToken, int platform) {
        // Rebuilds the expected token: the access token, "##" and the platform number, encoded as
        // URL-safe Base64 without padding, e.g. platform 2 after a WeChat login.
        return Base64.encodeBase64URLSafeString((accessToken + "##" + platform).getBytes());
    }

    @Test
    public void gameActivityLifecycleReachesYsdk() {
        // Creating MainActivity must register it and a TencentUserListener with YSDK and log
        // onCreate.
        assertSame(main, TencentActivityStub.getActivity());
        assertTrue(YSDKApi.userListener instanceof TencentUserListener);
        assertTrue(logged("YSDK", "onCreate MainActivity"));
    }

    @Test
    public void wechatLoginThroughYsdkReachesTheGame() throws Exception {
        YSDKApi.wxInstalled = true;
        LoginActivity activity = login("Loginwx");
        UserLoginRet record = YSDKApi.loginRecord;
        // The user id is YSDK's open_id, and the token encodes accessToken with platform 2.
        assertEquals("success:" + record.open_id + ":" + token(record.accessToken, 2), next());
        assertEquals(2, LoginPlatformInfo.getPlatform(main));
        // The login activity closes itself once YSDK answers.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginFailuresAndAutoLoginFromStoredRecord() throws Exception {
        login("Login");
        // With no QQ client and no stored record, the login fails at once with the not-installed
        // message.
        assertEquals("failed:手机未安装手Q，请安装后重试", next());
        login("Logout");
        // An unsupported mode fails, with the mode appended to the error text.
        assertEquals("failed:登陆模式错误 : Logout", next());
        YSDKApi.qqInstalled = true;
        // YSDK then answers with flag 1001, and the expected failure text follows from that flag.
        YSDKApi.loginFlag = 1001;
        login("Login");
        assertEquals("failed:用户取消授权，请重试", next());

        YSDKApi.qqInstalled = false;
        UserLoginRet stored = new UserLoginRet();
        stored.platform = 1;
        stored.open_id = "OPEN1";
        stored.accessToken = "tok1";
        // A stored login record plus a saved platform 1 let the login succeed even though QQ is
        // not installed, using the record's open_id and token.
        YSDKApi.loginRecord = stored;
        LoginPlatformInfo.savePlatform(main, 1);
        login("Login");
        assertEquals("success:OPEN1:" + token("tok1", 1), next());
    }

    @Test
    public void loginLeftWithBackDoesNotCloseTheNextLogin() {
        YSDKApi.qqInstalled = true;
        // YSDK holds its answer back, as while the QQ client is still open.
        YSDKApi.userListener = new UserListener() {
            public void OnLoginNotify(UserLoginRet ret) {
            }

            public void OnWakeupNotify(WakeupRet ret) {
            }

            public void OnRelationNotify(UserRelationRet relationRet) {
            }
        };
        // Two logins run in a row while the replaced listener never answers, so neither activity
        // may finish by itself.
        for (int i = 0; i < 2; i++) {
            LoginActivity activity = login("Login");
            assertFalse(activity.isFinishing());
            // Leaving the first activity with back must not finish the second activity in the next
            // pass.
            activity.onBackPressed();
        }
    }

    @Test
    public void wakeUpIgnoresAsksOrLogsOut() throws Exception {
        WakeupRet wakeup = new WakeupRet();
        wakeup.flag = 3302;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        // Flag 3302 opens no dialog and records no event.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        wakeup.flag = 3303;
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        // Flag 3303 asks through a dialog. Its neutral button leads to onLogout, as
        // PullAccountClickListener does.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertEquals("logout", next());

        wakeup.flag = 3301;
        // Flag 3301 logs out without asking.
        YSDKApi.userListener.OnWakeupNotify(wakeup);
        assertEquals("logout", next());
        // No event beyond the two logouts was recorded.
        assertTrue(events.isEmpty());
    }

    @Test
    public void userInfoQueryHandsTheFirstPersonOrTheFlags() throws Exception {
        YSDKApi.wxInstalled = true;
        login("Loginwx");
        next();
        // Needs the earlier WeChat login. The answer's detail is JSON whose open_id matches that
        // login.
        TencentPayHelper.queryUserInfo(game);
        String[] answer = next().split("\\|", 2);
        assertEquals("success", answer[0]);
        assertEquals(YSDKApi.loginRecord.open_id, new JSONObject(answer[1]).getString("open_id"));

        YSDKApi.logout();
        TencentPayHelper.queryUserInfo(game);
        // Once logged out, the result is empty and the detail lists flag, msg and platform lines,
        // with the platform still 2 from the earlier login.
        assertEquals("|flag:3100\nmsg:not logged in\nplatform:2\n", next());
    }

    @Test
    public void payStartsYsdkPurchaseAndHearsUnpaid() {
        PayInfo info = new PayInfo();
        info.itemName = "Gold";
        info.unitPrice = 600;
        info.defaultCount = 2;
        SFOrder order = new SFOrder();
        order.orderId = "ord-1";
        // 600 fen × 2 makes 1200 fen, which the buyGoods log shows as price 120 with num 1. With
        // YSDKApi.paid false, the pay answer is logged with ret 1.
        TencentPayHelper.pay(main, info, order);
        assertTrue(logged("YSDK", "buyGoods zone 1 item ord-1 price 120 num 1"));
        assertTrue(logged("txgamecoin", "OnPayNotify: #ret.ret=1"));

        String url = GameConfig.getInstance().serverUrl;
        TencentPayHelper.payWithPayApi(main, info, order);
        // The pay-API form puts order, price and count in payitem and name*name in goodsmeta. Its
        // MD5 sig covers the sorted values, including the server URL and appmode 1.
        assertTrue(logged("YSDK", "payitem=ord-1*120*1&goodsmeta=Gold*Gold&app_metadata=ord-1&appmode=1&sig="
                + sig("ord-1*120*1", "Gold*Gold", "ord-1", url, "1")));
        info.itemName = "";
        // An empty item name drops goodsmeta from the query, yet the empty string still takes part
        // in the signature.
        TencentPayHelper.payWithPayApi(main, info, order);
        assertTrue(logged("YSDK", "payitem=ord-1*120*1&app_metadata=ord-1&appmode=1&sig="
                + sig("ord-1*120*1", "", "ord-1", url, "1")));
    }

    private static String sig(String... values) {
        // Sorts by String order and hashes the concatenation as 32 lowercase hex digits, the same
        // form TencentUtil.computeSig returns.
        Arrays.sort(values);
        return DigestUtils.md5Hex(String.join("", values));
    }

    @Test
    public void loginInfoReachesChannelServerAndItsAnswerTheGame() throws Exception {
        YSDKApi.qqInstalled = true;
        login("Login");
        next();
        // A local channel server answers the login info. It is stopped in finally so the port is
        // freed even when the assertion fails.
        HttpServer server = channelserver.ChannelServer.start();
        try {
            TencentPayHelper.sendLoginInfo(main, game);
            // The reply echoes the open_id with the appid and mode from the shipped config and
            // zone 1 from ZoneConfig.
            assertEquals("success|openid=" + YSDKApi.loginRecord.open_id + "&appid=1105000001&zoneid=1&mode=1", next());
        } finally {
            server.stop(0);
        }
        TencentPayHelper.sendLoginInfo(main, game);
        // With the server gone, ComReq's exception text, which starts with the exception's class
        // name, reaches the game as fail through LoginRequestCallback.onFailed.
        assertTrue(next().startsWith("fail|java.net.ConnectException"));
    }

    @Test
    public void wechatCallsTheEntryActivityInThePackage() {
        // The entry name is built from the package name plus .wxapi.WXEntryActivity. The test
        // requires this name to be the real class and to resolve through the manifest.
        ComponentName entry = new ComponentName(main, main.getPackageName() + ".wxapi.WXEntryActivity");
        assertEquals(WXEntryActivity.class.getName(), entry.getClassName());
        Intent intent = new Intent().setComponent(entry);
        assertEquals(entry, intent.resolveActivity(main.getPackageManager()));
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // The entry activity hands its intent to YSDK and closes right away.
        assertTrue(activity.isFinishing());
        assertTrue(logged("YSDK", "handleIntent"));
    }
}
