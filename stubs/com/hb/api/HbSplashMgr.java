// Stand-in for the ad SDK (not the real SDK): the splash puts a plain placeholder view into its
// container, then reports ready, shown and dismissed.
package com.hb.api;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.prirarel.ad.IHbAdListener;

public class HbSplashMgr {
    private static final HbSplashMgr instance = new HbSplashMgr();
    private ViewGroup container;
    private IHbAdListener listener;

    public static HbSplashMgr getInstance() {
        return instance;
    }

    public void createSplash(ViewGroup container, IHbAdListener listener) {
        this.container = container;
        this.listener = listener;
    }

    public void showSplash(String slotId) {
        View placeholder = new View(container.getContext());
        placeholder.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        placeholder.setContentDescription("splash " + slotId);
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdReady();
        listener.onAdShow();
        listener.onAdDismissed();
    }
}
