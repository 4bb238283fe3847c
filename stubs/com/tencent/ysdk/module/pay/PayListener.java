// Stand-in for Tencent YSDK (not the real SDK): where YSDK sends its pay answer.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
