/*
 * Reads fixed-width unsigned big-endian numbers and length-prefixed UTF-8 strings from a byte
 * array by advancing one cursor. Every read first checks the remaining length through need.
 */
package com.belsanex.cn.ganga.base;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian reader over a byte array, the counterpart of IPW. Reading past the end throws
 * EOFException.
 */
public class IPR {
	private final byte[] data;
	/**
	 * Index of the next unread byte. It only moves forward and never passes data.length.
	 */
	private int pos = 0;

	public IPR(byte[] data) {
		this.data = data;
	}

	public int readI32() throws EOFException {
		// Four bytes cast to int, so a leading byte of 0x80 or more gives a negative value, e.g.
		// 89 09 09 01 reads as 0x89090901.
		return (int) readBigEndian(4);
	}

	public short readU8() throws EOFException {
		// The byte is masked to 0..255, so 0xC8 reads as 200 rather than -56.
		return (short) readBigEndian(1);
	}

	/**
	 * Reads a byte count held in lengthBytes bytes, then that many bytes as UTF-8.
	 */
	public String readUTF8AsStringWithLength(int lengthBytes) throws EOFException {
		int length = (int) readBigEndian(lengthBytes);
		need(length);
		String value = new String(data, pos, length, StandardCharsets.UTF_8);
		pos += length;
		return value;
	}

	private long readBigEndian(int byteCount) throws EOFException {
		need(byteCount);
		long value = 0;
		for (int i = 0; i < byteCount; i++) {
			value = (value << 8) | (data[pos++] & 0xff);
		}
		return value;
	}

	private void need(int byteCount) throws EOFException {
		if (pos + byteCount > data.length) {
			throw new EOFException("need " + byteCount + " bytes at " + pos + " of " + data.length);
		}
	}
}
