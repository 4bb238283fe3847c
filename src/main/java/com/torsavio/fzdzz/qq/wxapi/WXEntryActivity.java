/*
 * Relies wholly on YSDK's WeChat entry activity to handle WeChat callbacks.
 */
package com.torsavio.fzdzz.qq.wxapi;

import com.tencent.ysdk.module.user.impl.wx.YSDKWXEntryActivity;

public class WXEntryActivity extends YSDKWXEntryActivity {
}
