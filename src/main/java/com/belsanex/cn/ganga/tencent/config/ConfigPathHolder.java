/*
 * Holds the config resource's file name as a byte array of ASCII characters.
 */
package com.belsanex.cn.ganga.tencent.config;

/**
 * The config resource's name under IR.Base(), kept as bytes.
 */
public class ConfigPathHolder {
	public static final byte[] pathBytes = {'t', 'e', 'n', 'c', 'e', 'n', 't', '.', 'c', 'f', 'g'};
}
