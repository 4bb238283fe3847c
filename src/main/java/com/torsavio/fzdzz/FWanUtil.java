/*
 * Static helpers for the game side: logging under the tag "fzdzz", SafeCall (which runs ad actions
 * picked by an int code and prints any exception instead of throwing), permission checks, device
 * identifiers and manifest meta-data lookup. getDeviceInfo relies on checkPermission and getMac.
 * getMac picks between a NetworkInterface scan and WifiManager by SDK level, and both of those
 * return instead of throwing. SafeCall reaches back into MainActivity for the ad actions.
 */
package com.torsavio.fzdzz;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.hb.api.HbAdEntry;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

public class FWanUtil {
    public static void Log_i(String msg) {
        Log.i("fzdzz", msg);
    }

    public static void Log_e(String msg)        {
        Log.e("fzdzz", msg);
    }

    /**
     * SafeCall has a case only for these MARS_ codes.
     */
    public static final int MARS_APP_INIT = 1;
    public static final int MARS_APP_INITDEX = 2;
    public static final int MARS_ACTIVITY_INIT = 3;
    public static final int MARS_AD = 10;

    /**
     * SafeCall has no case for the DATAEYE_ codes, so calling it with one of them does nothing.
     */
    public static final int DATAEYE_INIT = 101;
    public static final int DATAEYE_DCITEM = 102;
    public static final int DATAEYE_DCVC = 103;
    public static final int DATAEYE_DCCUSTOM = 104;

    /**
     * params are positional. MARS_APP_INITDEX and MARS_ACTIVITY_INIT expect MainActivity at index
     * 0. MARS_AD also expects a String ad type at 1 and an Integer position at 2. A wrong type or a
     * short array throws inside the try, is printed, and the call does nothing.
     */
    public static void SafeCall(int act, Object... params) {
        // There is no default branch, so an unknown act is ignored silently.
        switch (act) {
            case MARS_APP_INIT: {
                try {
                    HbAdEntry.onApplicationCreate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case MARS_APP_INITDEX: {
                try {
                    // The argument is cast to MainActivity, so passing any other Context throws
                    // ClassCastException, which is caught and printed.
                    HbAdEntry.attachBaseContext((MainActivity) params[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case MARS_ACTIVITY_INIT: {
                try {
                    ((MainActivity) params[0]).InitAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case MARS_AD: {
                try {
                    ((MainActivity) params[0]).openMarsAd((String) params[1], (Integer) params[2]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }


    /**
     * Returns false for a null context. From API 23 it asks Context.checkSelfPermission. Below 23
     * it asks PackageManager about this app's own package.
     */
    public static boolean checkPermission(Context context, String permission) {
        boolean result = false;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    // The method is looked up by reflection, so a failed lookup or invoke lands in
                    // the catch below and reads as denied.
                    Class<?> clazz = Class.forName("android.content.Context");
                    Method method = clazz.getMethod("checkSelfPermission", String.class);
                    int grantResult = (Integer) method.invoke(context, permission);
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        result = true;
                    } else {
                        result = false;
                    }
                } catch (Throwable e) {
                    result = false;
                }
            } else {
                PackageManager pm = context.getPackageManager();
                if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns JSON with "mac" and "device_id", or null if anything else throws. device_id falls
     * back from the telephony id to the MAC and then to ANDROID_ID, each used only when the
     * previous one is empty or, for the telephony id, refused.
     */
    public static String getDeviceInfo(Context context) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            // tm is only used once READ_PHONE_STATE is granted.
            android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                try {
                    deviceId = tm.getDeviceId();
                } catch (SecurityException e) {
                    // From Android 10 the id needs a privileged permission; the fallbacks apply.
                }
            }
            // mac can be null or empty. org.json's put with a null value leaves the "mac" key out
            // of the result.
            String mac = getMac(context);

            json.put("mac", mac);

            // For example, with no phone-state permission and mac "0a:ff", device_id becomes
            // "0a:ff".
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", deviceId);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns "" for a null context. Below API 23 only WifiManager is asked. From 23 the interface
     * scan comes first, and WifiManager is asked when the scan gives null or "".
     */
    public static String getMac(Context context) {
        if (context == null) {
            return "";
        }

        String mac = "";
        if (Build.VERSION.SDK_INT < 23) {
            mac = getMacBySystemInterface(context);
        } else {
            mac = getMacByJavaAPI();
            if (TextUtils.isEmpty(mac)) {
                mac = getMacBySystemInterface(context);
            }

        }
        return mac;
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static String getMacByJavaAPI() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface netInterface = interfaces.nextElement();
                if ("wlan0".equals(netInterface.getName()) || "eth0".equals(netInterface.getName())) {
                    byte[] addr = netInterface.getHardwareAddress();
                    if (addr == null || addr.length == 0) {
                        return null;
                    }

                    StringBuilder stringBuilder = new StringBuilder();
                    for (byte b : addr) {
                        // %02X prints a negative byte as unsigned, so bytes 0x0A and 0xFF give
                        // "0A:FF:". The trailing colon is then dropped and the text lower-cased,
                        // giving "0a:ff".
                        stringBuilder.append(String.format("%02X:", b));
                    }

                    if (stringBuilder.length() > 0) {
                        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                    }

                    // wlan0 -> device's own mac address
                    return stringBuilder.toString().toLowerCase(Locale.getDefault());
                }
            }

        } catch (Throwable e) {
        }

        // Reached when no interface matches, or when the enumeration throws, since the Throwable
        // is swallowed.
        return null;
    }

    /**
     * Returns "" when the context is null or ACCESS_WIFI_STATE is missing. Otherwise it returns
     * whatever getMacAddress gives, which may be null.
     */
    private static String getMacBySystemInterface(Context context) {
        if (context == null) {
            return "";
        }

        String mac = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (checkPermission(context, Manifest.permission.ACCESS_WIFI_STATE)) {
                mac = wifi.getConnectionInfo().getMacAddress();
            }
        } catch (Throwable e) {
        }

        return mac;
    }

    /**
     * Returns the trimmed string value of the named manifest meta-data, or null. Bundle.getString
     * gives null for a non-string value such as a number. A missing metaData bundle throws, which
     * is caught and logged.
     */
    public static String getMetaDataByXML(Context context, String name) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                String ret = appInfo.metaData.getString(name);
                if (ret != null) {
                    return ret.trim();
                } else {
                    Log_i("getAppkey failed. the applicationinfo is null!");
                }
            }
        } catch (Throwable e) {
            Log_e("Could not read " + name
                    + " meta-data from AndroidManifest.xml." + ":::" + e.getStackTrace());
        }
        return null;
    }
}
