/*
 * Passes each host activity lifecycle event on to YSDKApi, and stores the activity from onCreate
 * in a static field. TencentPayHelper and TencentUserListener read that activity through
 * getActivity. onCreate also registers a TencentUserListener, so YSDK user callbacks reach that
 * class. getActivity returns null until onCreate has run.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;
import android.util.Log;

import com.belsanex.cn.ganga.base.IActivityStub;
import com.tencent.ysdk.api.YSDKApi;

public final class TencentActivityStub implements IActivityStub {
    /**
     * Set only in onCreate and never cleared, so it holds the most recently created activity.
     * Toasts, dialogs and user creation in TencentUserListener all take their context from here.
     */
    private static Activity currentActivity = null;

    @Override
    public final void applicationInit(Activity app) {
    }

    @Override
    public final void applicationDestroy(Activity app) {
    }

    @Override
    public final void onCreate(Activity activity) {
        Log.e("txgamecoin", "ActivityStubImpl: onCreate");
        currentActivity = activity;
        YSDKApi.onCreate(activity);
        // Each onCreate installs a new listener instance, so it replaces any listener registered
        // earlier.
        YSDKApi.setUserListener(new TencentUserListener());
    }

    @Override
    public final void onStop(Activity activity) {
        YSDKApi.onStop(activity);
    }

    @Override
    public final void onDestroy(Activity activity) {
        YSDKApi.onDestroy(activity);
        // Ends the whole app process once YSDK teardown returns, so destroying this activity
        // closes the app rather than only the screen.
        Process.killProcess(Process.myPid());
    }

    @Override
    public final void onRestart(Activity activity) {
        YSDKApi.onRestart(activity);
    }

    @Override
    public final void onPause(Activity activity) {
        YSDKApi.onPause(activity);
    }

    @Override
    public final void onResume(Activity activity) {
        YSDKApi.onResume(activity);
    }

    @Override
    public final void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.e("txgamecoin", "ActivityStubImpl: onActivityResult");
    	// Only the request code, the result code and the intent reach YSDK; the activity argument
    	// is not passed on.
    	YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public static Activity getActivity() {
        return currentActivity;
    }

    public final void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public final void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public final void onNewIntent(Intent intent) {

    }
    
}
