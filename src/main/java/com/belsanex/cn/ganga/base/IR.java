/*
 * Gives the classpath folder from which the channel SDK's resources load.
 */
package com.belsanex.cn.ganga.base;

/**
 * Where the channel SDK's Java resources sit.
 */
public class IR {

	public static String Base() {
		return "/com/belsanex/cn/ganga/res/";
	}
}
