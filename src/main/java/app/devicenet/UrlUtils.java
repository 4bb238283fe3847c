package app.devicenet;

/**
 * URL工具
 */
public final class UrlUtils {

	private static final String httpPrefix = "http://";

	/**
	 * A URL is valid when it starts with http://, as HttpClient's error text says.
	 */
	public static boolean isValidUrl(String url) {
		return url != null && url.toLowerCase().startsWith(httpPrefix);
	}
}
