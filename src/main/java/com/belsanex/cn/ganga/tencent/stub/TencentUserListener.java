/*
 * Handles YSDK user callbacks. A relation result becomes JSON for the listener parked by
 * TencentPayHelper.queryUserInfo. A login result becomes either an SFOnlineUser passed to
 * LoginCallbackHub's success callback or a failure message, and LoginActivity is then closed. A
 * wakeup flag is ignored, opens an account-choice dialog, or logs the user out. Context comes from
 * TencentActivityStub.getActivity.
 */
package com.belsanex.cn.ganga.tencent.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.helper.LoginActivity;
import com.belsanex.cn.ganga.helper.SFExpandListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.tencent.config.GameConfig;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public final class TencentUserListener implements UserListener {
    @Override
    public final void OnRelationNotify(UserRelationRet relationRet) {
    	// When the result has no persons, result stays empty and the listener gets plain-text
    	// flag, msg and platform lines.
    	String result = "";
        Log.e("txgamecoin", "OnRelationNotify");
        String resultDetail = "flag:" + relationRet.flag + "\n";
		resultDetail += "msg:" + relationRet.msg + "\n";
		resultDetail += "platform:" + relationRet.platform + "\n";
		if (relationRet.persons != null && relationRet.persons.size() > 0) {
			// Only the first person in the result is reported.
			PersonInfo p = relationRet.persons.firstElement();
			JSONObject jsonObject = new JSONObject();
			try {
				// String.valueOf turns a null field into the text null instead of throwing.
				jsonObject.put("nickName",
						String.valueOf(p.nickName));
				jsonObject.put("open_id",
						String.valueOf(p.openId));
				jsonObject.put("userId",
						String.valueOf(p.userId));
				jsonObject.put("gender",
						String.valueOf(p.gender));
				jsonObject.put("picture_small",
						String.valueOf(p.pictureSmall));
				jsonObject.put("picture_middle",
						String.valueOf(p.pictureMiddle));
				jsonObject.put("picture_large",
						String.valueOf(p.pictureLarge));
				jsonObject.put("provice",
						String.valueOf(p.province));
				jsonObject.put("city", String.valueOf(p.city));
				jsonObject.put("country",
						String.valueOf(p.country));
				result = "success";
				// On success the JSON replaces the detail entirely, so the flag, msg and platform
				// lines are dropped.
				resultDetail = jsonObject.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				result = "fail";
				// On a JSON failure, the note is appended after the flag, msg and platform lines.
				resultDetail += "relationRet.persons is bad";
			}
		}		
		Log.e("txgamecoin", "OnRelationNotify result= " + resultDetail);
		SFExpandListener expandLis = TencentPayHelper.getExpandListener();
		// The listener is null if queryUserInfo was never called, and then the result is only
		// logged.
		if (expandLis != null) {
			expandLis.onResponse(result,resultDetail);
		}
    }

    @Override
    public final void OnLoginNotify(UserLoginRet ret) {
    	String loginmsg = "";
        Log.e("txgamecoin", "OnLoginNotify: #ret.flag=" + ret.flag + " #ret.platform=" + ret.platform);

        // Login results are acted on only while a login is pending. Other results just clear the
        // pending flag.
        if (LoginCallbackHub.isLoginPending()) {
            switch (ret.flag) {
                case 0:
                	String openid = ret.open_id;
                    // The token is the URL-safe Base64 of the access token, then ##, then the
                    // platform. An access token abc with platform 1 encodes the bytes of abc##1.
                    String token = Base64.encodeBase64URLSafeString((ret.getAccessToken() + "##" + ret.platform).getBytes());
                    // The openid is passed as both the first and the second id argument.
                    SFOnlineUser user = ISFOnlineUserHoloder.createUser(TencentActivityStub.getActivity(), openid, openid, token);
                    LoginCallbackHub.getLoginListener().onLoginSuccess(user, "Login");
                    Log.e("txgamecoin", "OnLoginNotify savaPlatform : #platform="+ret.platform);
                    // The platform is saved only on success, and TencentPayHelper.queryUserInfo
                    // reads it later.
                    LoginPlatformInfo.savePlatform(TencentActivityStub.getActivity(),
							ret.platform);
                    break;
                // Each listed failure flag first logs out of YSDK, then shows its message as a
                // toast (only when mode is 0), then reports the same text as the failure. Flags
                // 1001 and 2002 share the user-cancelled-authorization message.
                case 1001:
                	YSDKApi.logout();
                	loginmsg = "用户取消授权，请重试";
                    showToast("用户取消授权，请重试"); 
                    LoginCallbackHub.getLoginListener().onLoginFailed("用户取消授权，请重试","Login");
                    break;

                case 1002:
                	YSDKApi.logout();
                	loginmsg = "QQ登录失败，请重试";
                    showToast("QQ登录失败，请重试");
                    LoginCallbackHub.getLoginListener().onLoginFailed("QQ登录失败，请重试","Login");
                    break;
                case 1003:
                	YSDKApi.logout();
                	loginmsg = "QQ登录异常，请重试";
                    showToast("QQ登录异常，请重试");
                    LoginCallbackHub.getLoginListener().onLoginFailed("QQ登录异常，请重试","Login");
                    break;

                case 1004:
                	YSDKApi.logout();
                	loginmsg = "手机未安装手Q，请安装后重试";
                    showToast("手机未安装手Q，请安装后重试");
                    LoginCallbackHub.getLoginListener().onLoginFailed("手机未安装手Q，请安装后重试","Login");
                    break;

                case 1005:
                	YSDKApi.logout();
                	loginmsg = "手机手Q版本太低，请升级后重试";
                    showToast("手机手Q版本太低，请升级后重试");
                    LoginCallbackHub.getLoginListener().onLoginFailed("手机手Q版本太低，请升级后重试","Login");
                    break;

                case 2002:
                	YSDKApi.logout();
                	loginmsg = "用户取消授权，请重试";
                    showToast("用户取消授权，请重试");
                    LoginCallbackHub.getLoginListener().onLoginFailed("用户取消授权，请重试","Login");
                    break;

                case 2003:
                	YSDKApi.logout();
                	loginmsg = "用户拒绝了授权，请重试";
                    showToast("用户拒绝了授权，请重试");
                    LoginCallbackHub.getLoginListener().onLoginFailed("用户拒绝了授权，请重试","Login");
                    break;

                case 2004:
                	YSDKApi.logout();
                    loginmsg = "微信登录失败，请重试";
                    showToast("微信登录失败，请重试");
                    LoginCallbackHub.getLoginListener().onLoginFailed("微信登录失败，请重试","Login");
                    break;
                case 3100:
                	YSDKApi.logout();
                	loginmsg = "您尚未登录或者之前的登录已过期，请重试";
                    showToast("您尚未登录或者之前的登录已过期，请重试");
                    LoginCallbackHub.getLoginListener().onLoginFailed("您尚未登录或者之前的登录已过期，请重试","Login");
                    break;

                case 3101:
                	YSDKApi.logout();
                    // Flag 3101 shows no toast; only the failure callback carries the real-name
                    // verification message.
                    loginmsg = "您的账号没有进行实名认证，请实名认证后重试";
                	LoginCallbackHub.getLoginListener().onLoginFailed("您的账号没有进行实名认证，请实名认证后重试","Login");
                    break;

                default:
                	// Any flag not listed above logs out and reports the generic text Failed.
                	YSDKApi.logout();
                	LoginCallbackHub.getLoginListener().onLoginFailed("Failed","Login");
                    break;
            }
            Log.e("sfwarning","loginmsg==="+loginmsg);
            // LoginActivity is closed after every handled result, success or failure, if it is
            // still open.
            if(LoginActivity.activity!=null && !LoginActivity.activity.isFinishing()){
            	Log.e("sfwarning","LoginActivity.activity.finish()");
            	LoginActivity.activity.finish();
            }
        } else {
            Log.e("txgamecoin", "OnLoginNotify: 未登录");
            LoginCallbackHub.setLoginPending(false);
        }
    }

    private static void showToast(String msg) {
    	// Toasts appear only when mode is 0. In any other mode the failure text reaches only the
    	// login listener.
    	if(GameConfig.getInstance().mode == 0){
            Toast.makeText(TencentActivityStub.getActivity(), msg, Toast.LENGTH_LONG).show();
    	}
    }

    @Override
    public final void OnWakeupNotify(WakeupRet ret) {
        Log.e("txgamecoin", "OnWakeupNotify ret.flag=" + ret.flag);
        // Flag 3302 is deliberately ignored.
        if(3302 == ret.flag){
        	// nothing to do for this flag
        }else{
            if (3303 == ret.flag) {
            	Activity act = TencentActivityStub.getActivity();
                // Flag 3303 asks the user to pick between the local account and the account that
                // launched the game. Both button listeners receive this UserListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                builder.setTitle("异账号提示");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
                builder.setPositiveButton("本地账号",new LocalAccountClickListener(this));
                builder.setNeutralButton("拉起账号",new PullAccountClickListener(this));
                builder.show();
            } else {             
                // Every other wakeup flag logs out of YSDK and reports a logout to the login
                // listener.
                YSDKApi.logout();
                LoginCallbackHub.getLoginListener().onLogout("Loginout");
            }        	
        }
    }
}
