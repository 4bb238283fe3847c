/*
 * Reads the vendor partition's manufacturer through SystemPropertyReader and falls back to "uk"
 * whenever that property comes back null or empty.
 */
package app.devicenet;

/**
 * 系统信息工具
 */
public final class SystemUtils {

	private static final String vendorManufacturerProp = "ro.product.vendor.manufacturer";

	/**
	 * 厂商信息：the manufacturer that the vendor partition reports, "uk" when it can't be read.
	 */
	public static String getVendorInfo() {
		String result = SystemPropertyReader.getProperty(vendorManufacturerProp);
		return StringUtils.isEmpty(result) ? "uk" : result;
	}
}
