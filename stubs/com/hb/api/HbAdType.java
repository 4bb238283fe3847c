// Stand-in for the ad SDK (not the real SDK): the kinds of ad.
package com.hb.api;

public enum HbAdType {
    BANNER, INTERSTIAL
}
