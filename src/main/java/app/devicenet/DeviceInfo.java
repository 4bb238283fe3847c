/*
 * Collects device, build, locale, display, memory, network and location attributes as strings, one
 * static getter per attribute, with no state kept between calls. Each getter wraps its lookup in a
 * null check or try/catch, and most string getters pass the raw value through valueOrUnknown, so a
 * missing value comes back as "uk". System properties come from SystemPropertyReader, Wi-Fi
 * details from the shared getWifiInfo helper and coordinates from fetchLocation. The chip-vendor
 * checks isSpreadtrum and isQualcomm build on getRilVersion and getHardware.
 */
package app.devicenet;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 
 * 设备信息辅助类
 * 
 *
 */
public final class DeviceInfo {
	
	/**
	 * Keys of Android system properties read through SystemPropertyReader.getProperty: the board
	 * platform for getBoard, the hardware name for getHardware and the RIL implementation for
	 * getRilVersion.
	 */
	private static final String boardPlatformProp = "ro.board.platform";
	
	private static final String hardwareProp = "ro.hardware";
	
	private static final String radioVersionProp = "gsm.version.ril-impl";

	/**
	 * Scales by the display density and adds 0.5 before the int cast, so positive results round to
	 * nearest: 3 dip at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
	 */
	public static int dipToPx(Context context, int dipValue){
		float reSize = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * reSize + 0.5f);
	}

	/* 
	 * 屏幕分辨率（宽X高）
	 */
	public static String getScreenResolution(Context context) {
		String result = null;
		if(context != null){
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();  
			if(display != null){
				DisplayMetrics displayMetrics = new DisplayMetrics();  
				display.getMetrics(displayMetrics); 
				// Joined with an uppercase X, so a 1080 by 1920 display gives "1080X1920"; a null
				// context or display leaves result null and so "uk".
				result = displayMetrics.widthPixels + "X" + displayMetrics.heightPixels;
			}
		}
		
		return valueOrUnknown(result);
	}

	/* 
	 * 屏幕密度（dpi）
	 */
	public static String getDensityDpi(Context context) {
		String result = null;
		if(context != null){
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();  
			if(display != null){
				DisplayMetrics displayMetrics = new DisplayMetrics();  
				display.getMetrics(displayMetrics); 
				// densityDpi is an int, so the string is plain digits such as "480".
				result = String.valueOf(displayMetrics.densityDpi);
			}
		}
		
		return valueOrUnknown(result);
	}

	/**
	 * Orientation codes returned by getOrientation: "v" for portrait and "h" for landscape.
	 */
	private static final String portraitValue = "v";
	
	private static final String landscapeValue = "h";
	
	/** 
	 * 返回手机的方向（横向、竖向）
	 */
	public static String getOrientation(Context context) {
		String result = null;
		if(context != null){
			switch (context.getResources().getConfiguration().orientation) {
			case Configuration.ORIENTATION_LANDSCAPE:
				result = landscapeValue;
				break;
			case Configuration.ORIENTATION_PORTRAIT:
				result = portraitValue;
				break;
			// Any other configuration value, such as undefined, leaves result null and therefore
			// yields "uk".
			default:
				break;
			}
		}
		
		return valueOrUnknown(result);
	}
	
	/** 
	 * 获取系统的版本号
	 */
	public static String getBuildDisplay() {

		String result = null;
		try {
			
			result = Build.DISPLAY;
			
		} catch (Exception e) {
			;
		}

		return valueOrUnknown(result);
	}

	/** 
	 * 获取硬件型号
	 */
	public static String getHardware() {
		String result = null;
		try {
			result = SystemPropertyReader.getProperty(hardwareProp);
			
		} catch (Exception e) {
			;
		}
		
		return valueOrUnknown(result);
	}
	/** 
	 * 获取品牌
	 */
	public static String getBrand() {
		String result = null;
		try {
			result = Build.BRAND;
		} catch (Exception e) {
			;
		}

		return valueOrUnknown(result);
	}
	/** 
	 * 获取手机具体型号
	 */
	public static String getDevice() {

		String result = null;
		try {
			result = Build.DEVICE;
		} catch (Exception e) {
			;
		}
		
		return valueOrUnknown(result);
	}
	
	/** 
	 * 获取手机型号
	 */
	public static String getModel() {

		String result = null;
		try {
			result = Build.MODEL;
		} catch (Exception e) {
			;
		}
		
		return valueOrUnknown(result);
	}
	
	/** 
	 * 整个产品名称
	 */
	public static String getProduct() {
		String result = null;
		try {
			result = Build.PRODUCT;
		} catch (Exception e) {
			;
		}
		
		return valueOrUnknown(result);
	}

	/** 
	 * 获取IMEI序列号(取不到，返回uk)
	 */
	public static String getImei(Context context) {
		String result = null;
		// The whole lookup, including the "uk" substitution, runs under the DeviceInfo class lock,
		// so concurrent getImei calls run one at a time; an exception from getDeviceId is printed
		// and treated as a missing value.
		synchronized (DeviceInfo.class) {
			if (context != null) {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (tm != null) {
					try {
						result = tm.getDeviceId();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			result = valueOrUnknown(result);
		}
		
		return result;
	}
	
	/**
	 * 设备信息：Android ID（context为null时返回null）
	 */
	public static String getAndroidId(Context context) {
		String result = null;
		// Unlike the other getters, a null context returns null rather than "uk", because
		// valueOrUnknown runs only inside this branch.
		if (context != null) {
			try {
				result = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = valueOrUnknown(result);
		}
		
		return result;
	}

	/**
	 * 设备信息：系统版本
	 */
	public static String getOsVersion() {
		String result = null;
		try {
			
			result = Build.VERSION.RELEASE;
			
		} catch (Exception e) {
			;
		}

		return valueOrUnknown(result);
	}
	
	private static final String mediatekPlatformProp = "ro.mediatek.platform";
	/**
	 * 是否联发科平台
	 *
	 * @return true 联发科平台，false 非联发科平台
	 */
	public static boolean isMediatek(Context context) {
		boolean bResult = false;
		try {
			if(context == null) {
				return bResult;
			}

			// Read through the context's class loader, not through the cached reflection that
			// getHardware and getBoard use.
			String platformProp = SystemPropertyReader.getPropertyWithContext(context, mediatekPlatformProp);

			if(platformProp != null) {
				// Only the exact prefixes "MT" and "mt" match, so a value such as "Mt6765" gives
				// false, as does a missing property or a null context.
				if(platformProp.startsWith("MT") || platformProp.startsWith("mt")) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return bResult;

	}

	/**
	 * RIL版本含android且硬件名含sc或sp时返回true
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isSpreadtrum(Context context) {
		boolean bResult = false;
		try {
			if(context == null) {
				return bResult;
			}

			// Both values are lowercased before searching, and a missing value arrives as "uk",
			// which contains none of the search words, so unknown data gives false. A RIL of
			// "Android reference-ril" with hardware "sc1234" gives true.
			String rilVersion = getRilVersion().toLowerCase();
			String hardware = getHardware().toLowerCase();

			if(-1 != rilVersion.indexOf("android")) {
				if(-1 != hardware.indexOf("sc") || -1 != hardware.indexOf("sp")) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return bResult;
	}

	/**
	 * 硬件名含qcom时返回true
	 */
	@SuppressLint("DefaultLocale")
	public static boolean isQualcomm(Context context) {
		boolean bResult = false;
		try {
			if(context == null) {
				return bResult;
			}

			String hardware = getHardware();

			// Case-insensitive substring match, so a hardware name like "QCOM" counts; the unknown
			// marker "uk" never matches.
			if(!StringUtils.isEmpty(hardware) && -1 != hardware.toLowerCase().indexOf("qcom")) {
				bResult = true;
			}
		} catch (Exception e) {
		}
		return bResult;
	}

	public static String getVendorInfo() {
		return SystemUtils.getVendorInfo();
	}

	/**
	 * 获得厂商;
	 * @return String 返回厂商
	 */
	public static String getManufacturer() {
		
		String result = null;
		try {
			result = android.os.Build.MANUFACTURER;
		} catch (Exception e) {
			;
		}
		
		return valueOrUnknown(result);
		 
	}
	 
	/**
	 * 用户使用的语言
	 */
	public static String getLanguage2() {
		String result = null;
		try {
			Locale locale = Locale.getDefault();
			result = locale.getLanguage();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return valueOrUnknown(result);
	}
	
	/**
	 * 国家
	 */
	public static String getCountry2() {
		String result = null;
		try {
			Locale locale = Locale.getDefault();
			result = locale.getCountry();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return valueOrUnknown(result);
	}
	
	/**
	 * 所在的时区
	 */
	public static String getTimeZone() {
		String result = null;
		try {
			TimeZone timeZone = TimeZone.getDefault();
			// getDisplayName gives the zone's long name in the default locale, not its ID, so the
			// string can change with the device language.
			result = timeZone.getDisplayName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return valueOrUnknown(result);
	}
	
	/**
	 * RIL版本
	 */
	public static String getRilVersion() {
		String result = null;
		try {
			
			result = SystemPropertyReader.getProperty(radioVersionProp);
			
		} catch (Exception e) {
			;
		}
		
		return valueOrUnknown(result);
	}
	
	/**
	 * 设备信息：cpu芯片类型
	 */
	public static String getBoard() {
		String result = null;
		try {
			// Platform system property, distinct from Build.BOARD, which getBuildBoard returns.
			result = SystemPropertyReader.getProperty(boardPlatformProp);
			
		} catch (Exception e) {
			;
		}
		
		return valueOrUnknown(result);
	}

	/**
	 * 设备信息：主板名称
	 */
	public static String getBuildBoard() {
		String result = null;
		try {
			result = Build.BOARD;
		} catch (Exception e) {
			;
		}
		
		return valueOrUnknown(result);
	}
	
	/**
	 * 设备信息：CPU ABI
	 */
	public static String getCpuAbi() {
		String result = null;
		try {
			result = Build.CPU_ABI;
		} catch (Exception e) {
			;
		}
		
		return valueOrUnknown(result);
	}

	/**
	 * 设备信息：第二CPU ABI
	 */
	public static String getCpuAbi2() {
		String result = null;
		try {
			result = Build.CPU_ABI2;
		} catch (Exception e) {
			;
		}

		return valueOrUnknown(result);
	}

	/**
	 * 设备信息:api level
	 */
	public static String getSdkVersion() {
		String result = null;
		try {
			
			result =  Build.VERSION.SDK;
		} catch (Exception e) {
			;
		}
		
		return valueOrUnknown(result);
	}
	
	/**
	 * Build号
	 */
	public static String getBuildId() {
		String result = null;
		try {
			
			result =  Build.ID;
		} catch (Exception e) {
			;
		}
		
		return valueOrUnknown(result);
	}
	
	/**
	 * Android代号
	 */
	public static String getCodename() {
		String result = null;
		try {
			result = android.os.Build.VERSION.CODENAME;
			
		} catch (Exception e) {
			;
		}
		
		return valueOrUnknown(result);
	}

	/**
	 * 纬度
	 */
	public static String getLatitude(Context context) {
		String result = null;
		// Latitude and longitude each call fetchLocation on their own, so the two calls can read
		// different fixes if the last known location changes in between.
		Location location = fetchLocation(context);
		if(location != null) {
			result = "" + location.getLatitude();
		}

		return valueOrUnknown(result);
	}

	/**
	 * 经度
	 */
	public static String getLongitude(Context context) {
		String result = null;
		Location location = fetchLocation(context);
		if(location != null) {
			result = "" + location.getLongitude();
		}

		return valueOrUnknown(result);
	}

	/**
	 * 可用内存大小（MB）
	 */
	public static String getAvailableMemory(Context context) {
		String result = null;
	    ActivityManager am = (ActivityManager) context
	            .getSystemService(Context.ACTIVITY_SERVICE);
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		if(am != null){
	    	am.getMemoryInfo(mi);  
		    // availMem is in bytes, and integer division by 1,048,576 truncates, so 1,610,612,736
		    // bytes reports "1536MB".
		    result =  mi.availMem / (1024 * 1024) + "MB";
		}
		
	    return valueOrUnknown(result);
	}
	
	/**
	 * 总内存大小
	 */
	public static String getTotalMemory(Context context) {
		long totalMemory = 0; 

		try {
		    // /proc/meminfo在许多Linux系统中都有--
		    // 它提供了  Linux 可用内存的快照
		    FileReader fileReader = new FileReader("/proc/meminfo"); 
		    // Only the first line is parsed, taken as "MemTotal:" followed by a size in kB. For
		    // example "MemTotal:  3882560 kB" splits to fields[1] = "3882560", and 3882560 / 1024
		    // = 3791 after integer division, giving "3791MB".
		    BufferedReader reader = new BufferedReader(
		            fileReader, 8192);
		    // 读取  /proc/meminfo的第一行，它只包含了MemTotal: 
		    // 和total的大小
		    String line = reader.readLine();

		    // 按空白分割MemTotal:这一行
		    String[] fields = line.split("\\s+");

		    // 将memory的大小由千字节转为MB
		    totalMemory = Integer.valueOf(fields[1]) / 1024; 

		    // 关闭reader
		    reader.close(); 

		} catch (IOException e) {
			;
		}

		// On an IOException totalMemory keeps 0, so the result is "0MB" rather than "uk".
		return totalMemory + "MB";
	}
	
	/**
	 * 获取WIFI SSID名称
	 */
	public static String getWifiSsid(Context context) {
		String result = null;
		WifiInfo info = getWifiInfo(context);
		if (info != null) {
			result = info.getSSID();
		}

		return valueOrUnknown(result);
	}
	
	/**
	 * 获取WIFI BSSID名称
	 */
	public static String getWifiBssid(Context context) {
		String result = null;
		WifiInfo info = getWifiInfo(context);
		if (info != null) {
			result = info.getBSSID();
		}

		return valueOrUnknown(result);
	}

	/**
	 * 获取Mac地址
	 */
	public static String getMacAddress(Context context) {
		String result = null;
		WifiInfo info = getWifiInfo(context);
		if (info != null) {
			result = info.getMacAddress();
		}

		return valueOrUnknown(result);
	}
	
	/**
	 * 获取IP地址
	 */
	public static String getIpAddress(Context context) {
		String result = null;
		WifiInfo info = getWifiInfo(context);
		if (info != null) {
			// ip格式
			int ipAddress = info.getIpAddress();
			StringBuilder sb = new StringBuilder();
			sb.append(ipAddress & 0xff).append(".");
			sb.append((ipAddress >> 8) & 0xff).append(".");
			sb.append((ipAddress >> 16) & 0xff).append(".");
			sb.append((ipAddress >> 24) & 0xff);
			result = sb.toString();
		}

		return valueOrUnknown(result);
	}
	
	/**
	 * 获取Wifi信息
	 */
	private static WifiInfo getWifiInfo(Context context) {
		WifiInfo wifiInfo = null;
		try {
			// A null context throws here and the exception is caught, so the method returns null;
			// the Wi-Fi service is looked up on the application context.
			Context applicationContext = context.getApplicationContext();
			WifiManager wifi = (WifiManager) applicationContext
					.getSystemService(Context.WIFI_SERVICE);
			if (wifi != null) {
				wifiInfo = wifi.getConnectionInfo();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return wifiInfo;
	}

	/**
	 * 获取位置
	 */
	private static Location fetchLocation(Context context) {
		Location location = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			// GPS is tried first, and the network provider only when GPS has no cached fix; any
			// exception, such as a null context or a missing permission, is swallowed and yields
			// null.
			location = lm.getLastKnownLocation("gps");

			if(location == null) {
				location = lm.getLastKnownLocation("network");
			}
		} catch (Exception e) {
		}
		return location;
	}

	private static String valueOrUnknown(String src) {
		String result = null;
		// Substitutes the marker "uk" whenever StringUtils.isEmpty reports src empty, and
		// otherwise returns src unchanged.
		if(StringUtils.isEmpty(src)) {
			result = "uk";
		} else {
			result = src;
		}

		return result;
	}
}
