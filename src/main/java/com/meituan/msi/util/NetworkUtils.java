/*
 * Reports the device's network state through the ConnectivityManager. getNetworkInfo maps the
 * active network to the shared type codes, using mobileGeneration for cellular subtypes and
 * optionally adding the operator name, and getNetworkTypeName turns a code into its text form.
 * Separate helpers report VPN use, whether a network is connected, whether it is a non-wifi
 * connection, and the first non-loopback IP address. Every method returns a fallback value instead
 * of throwing for a missing context or service.
 */
package com.meituan.msi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Pair;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** Network state: type codes -1 none, -2 unknown, 1 wifi, 2..5 2g..5g, 6 ethernet, 0 other mobile. */
public class NetworkUtils {
    public static final int NONE = -1;
    public static final int UNKNOWN = -2;
    public static final int WIFI = 1;
    public static final int MOBILE_2G = 2;
    public static final int MOBILE_3G = 3;
    public static final int MOBILE_4G = 4;
    public static final int MOBILE_5G = 5;
    public static final int ETHERNET = 6;

    /**
     * Returns null when there is no context or no connectivity service, which callers treat as not
     * connected.
     */
    private static NetworkInfo active(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** Type code of the active network and its name (operator for mobile, "" otherwise). */
    public static Pair<Integer, String> getNetworkInfo(Context context, String sceneToken, boolean withName) {
        NetworkInfo info;
        try {
            info = active(context);
        } catch (SecurityException e) {
            return new Pair<>(UNKNOWN, "");
        }
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return new Pair<>(NONE, "");
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return new Pair<>(WIFI, "");
            case ConnectivityManager.TYPE_ETHERNET:
                return new Pair<>(ETHERNET, "");
            case ConnectivityManager.TYPE_MOBILE:
                String name = "";
                // The operator name is read only on request and only for mobile networks; wifi and
                // ethernet always get "".
                if (withName) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // A missing telephony service or a null operator name both give "".
                    name = tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
                }
                return new Pair<>(mobileGeneration(info.getSubtype()), name);
            default:
                return new Pair<>(UNKNOWN, "");
        }
    }

    /**
     * Maps a cellular subtype to a generation, so LTE gives MOBILE_4G (4) and HSPA gives MOBILE_3G
     * (3).
     */
    private static int mobileGeneration(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return MOBILE_4G;
            case 20: // NETWORK_TYPE_NR
                return MOBILE_5G;
            default:
                // An unrecognized subtype is reported as 0, meaning other mobile, not as UNKNOWN.
                return 0;
        }
    }

    public static String getNetworkTypeName(int type) {
        switch (type) {
            case NONE:
                return "none";
            case WIFI:
                return "wifi";
            case MOBILE_2G:
                return "2g";
            case MOBILE_3G:
                return "3g";
            case MOBILE_4G:
                return "4g";
            case MOBILE_5G:
                return "5g";
            case ETHERNET:
                return "ethernet";
            // UNKNOWN, 0 and any other code all read as "unknown".
            default:
                return "unknown";
        }
    }

    /** 1 when a VPN carries the active network, 0 when not, -1 when it cannot be told. */
    public static int getVpnStatus(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetwork and per-network capabilities need API 23, so older systems get -1.
            if (cm == null || Build.VERSION.SDK_INT < 23) {
                return -1;
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? 1 : 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isNonWifiConnection(Context context) {
        NetworkInfo info = active(context);
        // Ethernet and mobile both count as non-wifi; a disconnected network is neither.
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    /** First non-loopback address of the device (IPv4 when useIPv4), or "". */
    public static String getIpAddress(boolean useIPv4) {
        try {
            // Interfaces and their addresses are taken in the order the system returns them, and
            // the first match wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean v4 = address instanceof Inet4Address;
                    // With useIPv4 false, the first non-IPv4 address (IPv6) is chosen instead.
                    if (useIPv4 == v4) {
                        String host = address.getHostAddress();
                        // A zone suffix is cut off, so "fe80::1%wlan0" becomes "fe80::1".
                        int zone = host.indexOf('%');
                        return zone < 0 ? host : host.substring(0, zone);
                    }
                }
            }
        } catch (Exception ignored) {
            // No interfaces readable: no address.
        }
        return "";
    }
}
