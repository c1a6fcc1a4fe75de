/*
 * Static helpers that read app, device and network facts through Android's package, settings,
 * connectivity and wifi services, plus a few format and reflection helpers. Most of them turn a
 * null context, absent data or a thrown exception into "", 0, null or false instead of failing, so
 * callers can put the result straight into an event field. The only state is the page referrer,
 * held in a volatile field so a value set on one thread is seen on others.
 */
package com.meituan.android.common.statistics.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.meituan.android.common.statistics.LXConstants;
import com.sankuai.common.utils.ConnectionUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.lang.reflect.Field;

/** App, device and network facts the statistics SDK puts into its environment. */
public class LXAppUtils {
    private static volatile String pageReferrer;

    public static String byteArrToUpperHexStr(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Masking with 0xff gives the unsigned value, so every byte takes two characters and
            // -1 prints as "FF".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** A key unique to one page object while it lives. */
    public static String generatePageInfoKey(Object page) {
        // The class name plus the identity hash in hex, for example
        // "com.example.HomeActivity@1a2b3c". A null page gives "".
        return page == null ? "" : page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }

    public static void setPageReferrer(String referrer) {
        pageReferrer = referrer;
    }

    public static String getPageReferrer() {
        return pageReferrer;
    }

    /** Whether events of this process are handed to the main process. */
    public static boolean isSupportedOnNonMainProcess(Context context) {
        // True only in a process other than the main one; a null context gives false.
        return context != null && !ProcessUtils.isMainProcess(context);
    }

    public static String getReportUrl() {
        // The same URL Statistics starts with as its default report URL.
        return "https" + LXConstants.REPORT_URL;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 asks only for basic package info. Any lookup failure yields null, which the
            // callers turn into "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo p = context == null ? null : packageInfo(context);
        return p == null || p.versionName == null ? "" : p.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo p = context == null ? null : packageInfo(context);
        return p == null ? 0 : p.versionCode;
    }

    /** The build number: the part of the version name after its third dot, or "". */
    public static String getBuildNum(Context context) {
        String[] parts = getVersionName(context).split("\\.");
        return parts.length > 3 ? parts[3] : "";
    }

    public static String getApplicationName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        // A null ApplicationInfo or label gives "".
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        // Reads the secure ANDROID_ID setting; a null value becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** "wifi", "2g" .. "5g", "none" or "unknown". */
    public static String getNetWorkType(Context context) {
        int t = ConnectionUtils.getNetworkType(context);
        // Codes 2 to 5 are turned into text by appending "g", so 4 gives "4g". Any other unmatched
        // code gives "unknown".
        switch (t) {
            case ConnectionUtils.TYPE_WIFI:
                return "wifi";
            case ConnectionUtils.TYPE_NONE:
                return "none";
            case 2:
            case 3:
            case 4:
            case 5:
                return t + "g";
            default:
                return "unknown";
        }
    }

    public static String getAPN(Context context) {
        try {
            // A null context or any failure lands in the catch and gives "". With no active
            // network the extra info is null, which also gives "".
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            String extra = info == null ? null : info.getExtraInfo();
            return extra == null ? "" : extra;
        } catch (Exception e) {
            return "";
        }
    }

    private static WifiInfo wifiInfo(Context context) {
        try {
            // The wifi service is taken from the application context, and any failure gives null.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /** "1" while on wifi, else "0". */
    public static String getWifiState(Context context) {
        return ConnectionUtils.isWifi(context) ? "1" : "0";
    }

    public static String getBSSID(Context context) {
        WifiInfo w = context == null ? null : wifiInfo(context);
        // Gives "" when there is no wifi info or no BSSID.
        return w == null || w.getBSSID() == null ? "" : w.getBSSID();
    }

    @SuppressLint("HardwareIds")
    public static String mac(Context context) {
        WifiInfo w = context == null ? null : wifiInfo(context);
        // Gives "" when there is no wifi info or no address.
        return w == null || w.getMacAddress() == null ? "" : w.getMacAddress();
    }

    public static boolean isHarmonyOs() {
        try {
            // A missing class or method, or a failed call, is caught and gives false. Otherwise
            // the brand must equal "harmony", ignoring case.
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            Object name = c.getMethod("getOsBrand").invoke(null);
            return "harmony".equalsIgnoreCase(String.valueOf(name));
        } catch (Throwable t) {
            return false;
        }
    }

    /** A static field of a class by name, or null when the class or field is absent. */
    public static Object reflectField(String className, String fieldName) {
        try {
            Field f = Class.forName(className).getDeclaredField(fieldName);
            // setAccessible lets private fields be read. get(null) works only for static fields,
            // so an instance field throws and the method returns null.
            f.setAccessible(true);
            return f.get(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
