/*
 * Application class that hands both process start hooks to HbAdEntry, each after the superclass
 * has run its own.
 */
package com.torsavio.fzdzz;

import android.content.Context;

import com.hb.api.HbAdEntry;
import com.belsanex.cn.ganga.helper.SFOnlineApplication;

public class FWanApp extends SFOnlineApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Passes the application itself, so the ad SDK starts with an application context before
        // any activity exists.
        HbAdEntry.attachBaseContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HbAdEntry.onApplicationCreate();
    }
}
