/*
 * Game-side callbacks for login success, failure and logout, each of which also gets an opaque tag
 * object.
 */
package com.belsanex.cn.ganga.helper;

/**
 * The game's listener for login outcomes, handed in through LoginCallbackHub.
 */
public interface SFOnlineLoginListener {
	void onLoginSuccess(SFOnlineUser user, Object customParams);

	void onLoginFailed(String reason, Object customParams);

	void onLogout(Object customParams);
}
