// Stand-in for Tencent YSDK (not the real SDK): a purchase through PayApi.
package com.tencent.ysdk.module.pay;

public class PayBuyGoodsPara {
    public String zoneId;
    public String ysdkExt;
    public int tokenType;
    public String prodcutId;
    public boolean isCanChange;
}
