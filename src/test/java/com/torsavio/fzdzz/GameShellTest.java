/*
 * Runs the game's Android shell under Robolectric with the ad and YSDK classes of this build. It
 * covers the application start, the launcher's permission gate, MainActivity's bridge methods
 * (ads, messages to the engine, toasts, metadata) and the splash screen. Most checks read the log
 * through logged(), because HbAd and HbAdEntry answer only with log lines and messages to the
 * engine are checked by their UnityPlayer log line.
 */
package com.torsavio.fzdzz;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Whether the app logged text under tag in this test. */
    public static boolean logged(String tag, String text) {
        // Matches the tag exactly and the text as a substring, over every entry since the test
        // began or since the last ShadowLog.clear. A test that asserts something was not logged
        // must therefore clear first.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launcherWaitsForPermissionsThenStartsMainActivity() {
        assertTrue(app instanceof FWanApp);
        assertTrue(logged("HbAd", "onApplicationCreate"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PermissionActivity.class.getName(), launch.getComponent().getClassName());
        PermissionActivity gate = Robolectric.buildActivity(PermissionActivity.class, launch).setup().get();
        // With no permission granted, three seconds pass and the gate starts nothing.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(gate).getNextStartedActivity());

        // grantPermissions only changes Robolectric's permission state and calls nothing on the
        // activity. The start of MainActivity must come from the gate's own later check, which the
        // one-second idle lets run.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(gate).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gate.isFinishing());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(logged("fzdzz", "InitAd"));
    }

    @Test
    public void mainActivityLogsDeviceIdFromTelephonyOrFallsBack() throws Exception {
        startMain();
        JSONObject device = new JSONObject(FWanUtil.getDeviceInfo(app));
        String mac = device.getString("mac");
        // Without READ_PHONE_STATE, device_id falls back to mac, or to ANDROID_ID when mac is
        // empty.
        String fallback = mac.isEmpty() ? android.provider.Settings.Secure.getString(
                app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID) : mac;
        assertEquals(fallback, device.getString("device_id"));
        assertTrue(logged("fzdzz", device.toString()));

        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000011112222");
        assertEquals("860000011112222", new JSONObject(FWanUtil.getDeviceInfo(app)).getString("device_id"));

        // Newer Android refuses the telephony id even with READ_PHONE_STATE: the fallback is logged.
        shadowOf(tm).setReadPhoneStatePermission(false);
        // Cleared so the next check sees only this second launch. The expected text is the earlier
        // fallback JSON, so every other field of getDeviceInfo must come out the same both times.
        ShadowLog.clear();
        startMain();
        assertTrue(logged("fzdzz", device.toString()));
    }

    @Test
    public void gameAdCallsShowAdsAndReportInterstitialDismissal() {
        MainActivity main = startMain();
        // adType and position arrive as strings inside JSON. Type 3 with position 5 reports the
        // interstitial's end to the engine with that position, since HbAd dismisses each ad at
        // once.
        main.CallMarsAd("{\"adType\":\"3\",\"position\":\"5\"}");
        assertTrue(logged("UnityPlayer", "LuaManager.NotifyInterstitialAdPlayFinish: 5"));
        main.CallMarsAd("{\"adType\":\"1\",\"position\":\"0\"}");
        assertTrue(logged("HbAd", "showAd BANNER slot " + Constants.BannerId));

        ShadowLog.clear();
        // A position that is not a number gets no ad: HbAd logs every showAd, and none appears
        // after the clear.
        main.CallMarsAd("{\"adType\":\"3\",\"position\":\"top\"}");
        assertFalse(logged("HbAd", "showAd"));
    }

    @Test
    public void splashScreenShowsTheSplashInItsContainer() {
        TestSplashActivity splash = Robolectric.buildActivity(TestSplashActivity.class).setup().get();
        ViewGroup container = splash.findViewById(com.torsavio.fzdzz.qq.R.id.splash_container);
        assertEquals(1, container.getChildCount());
        assertTrue(logged("prirarel", "Splash onAdShow..."));
    }

    @Test
    public void gameMessagesReachTheEngine() {
        MainActivity main = startMain();
        main.NotifyServer("hi");
        main.notifyLogin("user");
        main.payResult("ok");
        // NotifyServer's text reaches the engine as "null|hi": a null part, a bar, then the
        // message.
        assertTrue(logged("UnityPlayer", "LuaManager.NotifyServer: null|hi"));
        assertTrue(logged("UnityPlayer", "LuaManager.LoginResult: user"));
        assertTrue(logged("UnityPlayer", "LuaManager.PayResult: ok"));
    }

    @Test
    public void toastMetaDataAndAdSwitch() {
        MainActivity main = startMain();
        main.showMsg("hello");
        ShadowLooper.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // GetMetaData_Umeng gives "tencent" for UMENG_CHANNEL and null for a key that is not
        // there.
        assertEquals("tencent", main.GetMetaData_Umeng("UMENG_CHANNEL"));
        assertNull(main.GetMetaData_Umeng("NO_SUCH_KEY"));
        assertTrue(main.IsShowAd());
    }
}
