/*
 * Immutable pair of channel user id and login token, both fixed at construction and read through
 * getters.
 */
package com.belsanex.cn.ganga.helper;

/**
 * The logged-in channel user.
 */
public class SFOnlineUser {
	private final String channelUserId;
	private final String token;

	public SFOnlineUser(String channelUserId, String token) {
		this.channelUserId = channelUserId;
		this.token = token;
	}

	public String getChannelUserId() {
		return channelUserId;
	}

	public String getToken() {
		return token;
	}
}
