/*
 * Closes a stream or reader while swallowing null and any close error, so cleanup code never
 * throws from here.
 */
package app.devicenet;

import java.io.Closeable;

/**
 * IO工具
 */
public final class IoUtils {

	/**
	 * Closes the reader or stream, ignoring null and any error while closing.
	 */
	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				;
			}
		}
	}
}
