// Stand-in for Tencent YSDK (not the real SDK): why the game was woken.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
