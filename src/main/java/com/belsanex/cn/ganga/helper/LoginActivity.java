/*
 * Runs one YSDK login, choosing QQ or WeChat from the intent's "login" extra. onCreate starts YSDK
 * and marks a login pending, then selectLoginMode tries autoLogin, which reuses YSDK's stored
 * login record, and starts the interactive login only when that fails. Results go to
 * LoginCallbackHub as a created user or a failure message, and the activity then finishes. YSDK
 * replies arrive through onNewIntent and onActivityResult.
 */
package com.belsanex.cn.ganga.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.belsanex.cn.ganga.base.ISFOnlineUserHoloder;
import com.belsanex.cn.ganga.tencent.stub.LocalAccountClickListener;
import com.belsanex.cn.ganga.tencent.stub.LoginCallbackHub;
import com.belsanex.cn.ganga.tencent.stub.LoginPlatformInfo;
import com.belsanex.cn.ganga.tencent.stub.PullAccountClickListener;
import com.belsanex.cn.ganga.tencent.stub.TencentUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.apache.commons.codec.binary.Base64;

public class LoginActivity extends Activity {
	private static final String TAG = "sfwarning";
    public static Activity activity = null;
    /**
     * One per login screen, so a screen left with back leaves the next one untouched. It flips on
     * every onResume, and every second resume finishes the activity.
     */
    private boolean created = false;
	private int platform = 0;
	private String userId = "";
	private String sessionId = "";
	private String mode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LoginActivity.activity = this;
		mode = this.getIntent().getStringExtra("login");
		
		// YSDK has to be set up with this activity before selectLoginMode calls into it.
		YSDKApi.onCreate(this);
		LoginCallbackHub.setLoginPending(true);
		selectLoginMode(mode);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		YSDKApi.handleIntent(intent);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YSDKApi.onActivityResult(requestCode, resultCode, data);
		Log.e("txgamecoin", "QQLoginActivity: onActivityResult");
		// The result is forwarded first and then the screen closes, so the flow ends here whatever
		// the result.
		finish();
	}

	public void showDiffLogin(Activity act) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(act);
		dialog.setTitle("异账号提示");
		dialog.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
		dialog.setPositiveButton("本地账号", new LocalAccountClickListener(this));
		dialog.setNeutralButton("拉起账号", new PullAccountClickListener(this));
		dialog.show();
	}

	public boolean isPlatformInstalled(Activity activity, int mPlatform) {
		// only the QQ client is checked; platform 2 (WeChat) always passes
		if (mPlatform != 2 && !YSDKApi.isPlatformInstalled(ePlatform.QQ)) {
			TencentUtil.showToast(activity, "请先安装手机QQ客户端，然后登录该游戏");
			Log.e(TAG, "手机未安装手Q，请安装后重试");
			LoginCallbackHub.getInstance().onLoginFailed("手机未安装手Q，请安装后重试", "Login");
			this.finish();
			return false;
		}else{
			return true;
		}
	}

	/*
	 * 1、QQ登录 2、微信登录
	 */
	private void selectLoginMode(String mode) {
		Log.e(TAG, "mode" + mode);
		// mode.equalsIgnoreCase is called directly, so the intent must carry a non-null "login"
		// extra; "Loginwx" selects WeChat and "Login" selects QQ, ignoring case.
		if(mode.equalsIgnoreCase("Loginwx")) {
			if (isPlatformInstalled(this, 2)){
				if(!autoLogin("Loginwx")) {
					Log.e(TAG, "do login " + mode);
					YSDKApi.login(ePlatform.WX);
				}
			}else {
				Log.e(TAG, "登陆模式错误");
				LoginCallbackHub.getInstance().onLoginFailed("未安装微信", "Login");
				this.finish();
				return;
			}
		}else if(mode.equalsIgnoreCase("Login")) {
			if(!autoLogin("Login")) {
				YSDKApi.login(ePlatform.QQ);
			}
		}else {
			Log.e(TAG, "登陆模式错误 ");
			LoginCallbackHub.getInstance().onLoginFailed("登陆模式错误 : " + mode, "Login");
			this.finish();
			return;
		}
	}
	
	/**
	 * Returns true only after it has reported success and finished; false tells selectLoginMode to
	 * call YSDKApi.login.
	 */
	private boolean autoLogin(String loginMode) {
		boolean result = true;
		int curPlatform = LoginPlatformInfo.getLoginPlatform(this);
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		LoginCallbackHub.setAutoLogin(true);
		Log.e(TAG, "autoLogin : " + "#ret=" + ret.ret + " #platform="
				+ ret.platform + " #loginPlatform=" + curPlatform);
		// A missing record, or one from a platform other than the one LoginPlatformInfo stored,
		// logs YSDK out and clears the auto-login flag.
		if ((ret.ret != 0)//获取本地登陆记录失败
				|| (ret.ret == 0 && ret.platform != curPlatform)) {
			YSDKApi.logout();
			LoginCallbackHub.setAutoLogin(false);
		}
		platform = ret.platform;
		userId = ret.open_id;
		// For example, token "abc" on platform 1 gives the URL-safe Base64 of "abc##1".
		sessionId = Base64.encodeBase64URLSafeString(
				(ret.getAccessToken() + "##" + ret.platform).getBytes());
		// Success needs the hub ready, both ids non-empty and a record platform that matches the
		// mode (2 with "Loginwx", 1 with "Login"); a QQ record under "Loginwx" gives false.
		if (!LoginCallbackHub.isLoginReady() || userId.isEmpty() || sessionId.isEmpty() ||
			!((platform == 2 && loginMode.equalsIgnoreCase("Loginwx") || (platform == 1 && loginMode.equalsIgnoreCase("Login"))))) {
			result = false;
		}else {
			SFOnlineUser user = ISFOnlineUserHoloder.createUser(this, userId, userId, sessionId);
			LoginCallbackHub.getInstance().onLoginSuccess(user, "Login");
			this.finish();
		}
		return result;
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.e(TAG, "Login onResume");

		if(!created) {
			created = true;
		}else {
			created = false;
			this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		Log.e(TAG, "onBackPressed");
		// Back closes the screen without a report to LoginCallbackHub.
		this.finish();
	}
}
