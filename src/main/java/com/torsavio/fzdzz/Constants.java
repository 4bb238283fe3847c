/*
 * Ad slot ids that MainActivity passes to showAd for banner and interstitial ads.
 */
package com.torsavio.fzdzz;

public class Constants {
    public static final String SplashId = "100000112";
    public static final String BannerId = "100000114";
    public static final String InterstialId = "100000113";
}
