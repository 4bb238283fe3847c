// Stand-in for the ad SDK (not the real SDK; no ad service is reached): an ad that is asked for
// reports ready, shown, then dismissed to its listener.
package com.hb.api;

import android.app.Activity;
import android.util.Log;

import com.prirarel.ad.IHbAdListener;

public class HbAd {
    private final IHbAdListener listener;
    private final HbAdType type;

    public HbAd(Activity activity, IHbAdListener listener, HbAdType type) {
        this.listener = listener;
        this.type = type;
    }

    public void showAd(String slotId) {
        Log.i("HbAd", "showAd " + type + " slot " + slotId);
        listener.onAdReady();
        listener.onAdShow();
        listener.onAdDismissed();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestory() {
    }
}
