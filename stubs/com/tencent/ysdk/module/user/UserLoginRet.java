// Stand-in for Tencent YSDK (not the real SDK): a login record or a login answer.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    /** 0 when a record was found. */
    public int ret = 1;
    /** 0 for a successful login, else the failure's code. */
    public int flag = 0;
    public String msg = "";
    /** 1 QQ, 2 WeChat. */
    public int platform = 0;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";
    public String accessToken = "";
    public String payToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }
}
