/*
 * Callback that takes a result string and a detail string for channel queries.
 */
package com.belsanex.cn.ganga.helper;

/**
 * The game's listener for channel answers that carry a result and its detail.
 */
public interface SFExpandListener {
	void onResponse(String result, String detail);
}
