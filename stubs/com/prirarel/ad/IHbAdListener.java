// Stand-in for the ad SDK (not the real SDK): the listener an ad reports to.
package com.prirarel.ad;

public interface IHbAdListener {
    void onAdReady();

    void onAdFailed(HbAdError error);

    void onAdClick();

    void onAdShow();

    void onAdDismissed();

    void onAdReward();
}
