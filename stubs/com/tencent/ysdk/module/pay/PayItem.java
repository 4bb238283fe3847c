// Stand-in for Tencent YSDK (not the real SDK): the item bought.
package com.tencent.ysdk.module.pay;

public class PayItem {
    public String id;
    public String name;
    public String desc;
    public int price;
    public int num;
}
