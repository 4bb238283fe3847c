// Stand-in for Tencent YSDK (not the real SDK): the login platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, QQ, WX;

    /** 1 is QQ, 2 is WeChat, anything else None. */
    public static ePlatform getEnum(int value) {
        return value == 1 ? QQ : value == 2 ? WX : None;
    }
}
