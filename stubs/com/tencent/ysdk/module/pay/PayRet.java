// Stand-in for Tencent YSDK (not the real SDK): the answer to a purchase.
package com.tencent.ysdk.module.pay;

public class PayRet {
    /** 0 paid, 1 not. */
    public int ret;
    public int flag;
    /** 0 paid, 1 cancelled by the user. */
    public int payState;
    public String msg;
}
