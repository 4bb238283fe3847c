// Stand-in for the ad SDK (not the real SDK): the entry points the app tells; each only logs.
package com.hb.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class HbAdEntry {
    public static void attachBaseContext(Context context) {
        Log.i("HbAd", "attachBaseContext " + context.getClass().getName());
    }

    public static void onApplicationCreate() {
        Log.i("HbAd", "onApplicationCreate");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void onDestory(Activity activity) {
    }
}
