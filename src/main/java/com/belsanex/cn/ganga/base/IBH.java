/*
 * A single byte helper XORs every byte with the low eight bits of a key and returns a new array,
 * leaving the input untouched.
 */
package com.belsanex.cn.ganga.base;

/**
 * Byte helpers for the channel config's format.
 */
public class IBH {

	/**
	 * The config file's XOR layer: every byte XOR the key's low byte. Applying it twice gives the
	 * input back, so the same call encodes.
	 */
	public static byte[] decodeXorVB1(byte[] data, int key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key);
		}
		return out;
	}
}
