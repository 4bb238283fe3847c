/*
 * Appends unsigned big-endian numbers and length-prefixed UTF-8 strings to its own in-memory
 * buffer, in the same layout that IPR reads.
 */
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Big-endian byte writer for requests and config data.
 */
public class IPW extends ByteArrayOutputStream {

	public void writeU8(int value) {
		write(value & 0xff);
	}

	public void writeU64(long value) {
		writeBigEndian(value, 8);
	}

	/**
	 * Writes the UTF-8 byte count in lengthBytes bytes, then the bytes. Null is written as "".
	 */
	public void writeUTF8WithLength(String value, int lengthBytes) {
		byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
		// Only the low lengthBytes bytes of the count are written, e.g. the 6 UTF-8 bytes of two
		// CJK characters take the single byte 06.
		writeBigEndian(bytes.length, lengthBytes);
		write(bytes, 0, bytes.length);
	}

	private void writeBigEndian(long value, int byteCount) {
		for (int i = byteCount - 1; i >= 0; i--) {
			write((int) (value >>> (8 * i)) & 0xff);
		}
	}
}
