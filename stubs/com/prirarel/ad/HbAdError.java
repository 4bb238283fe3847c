// Stand-in for the ad SDK (not the real SDK): why an ad failed; the stand-in's ads never fail.
package com.prirarel.ad;

public class HbAdError {
}
