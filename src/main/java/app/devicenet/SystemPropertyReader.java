/*
 * Reads Android system properties by calling the get(String) method of android.os.SystemProperties
 * through reflection. getProperty caches the class and method in static fields, while
 * getPropertyWithContext resolves them on each call.
 */
package app.devicenet;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * 
 * 系统属性读取类
 * 
 *
 */
final class SystemPropertyReader {

	private static final String systemPropertiesClassName = "android.os.SystemProperties";
	
	/**
	 * Set on the first getProperty call and kept for later calls.
	 */
	private static Class<?> systemPropertiesClass = null;
	
	private static Method getterMethod = null;

	
	public static String getPropertyWithContext(Context context, String key) {
		String value = "";
		try {
			 
			Class<?> c = context.getClassLoader().loadClass(
					systemPropertiesClassName);

			Method get = null;
			if (c != null) {
				get = c.getMethod("get", String.class);
			}

			if (get != null) {
				value = (String) get.invoke(c, key);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	
	public static String getProperty(String key) {
		String value = "";

		try {
			
			// If the method lookup fails after the class loads, the class stays cached and
			// getterMethod stays null, so later calls skip the lookup and return "".
			if (systemPropertiesClass == null) {
				systemPropertiesClass = Class
						.forName(systemPropertiesClassName);
				if (systemPropertiesClass != null) {
					getterMethod = systemPropertiesClass.getMethod("get",
							String.class);
				}
			}

			if (getterMethod != null) {
				// The class is passed as the receiver for a static method.
				value = (String) getterMethod.invoke(systemPropertiesClass, key);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

}
