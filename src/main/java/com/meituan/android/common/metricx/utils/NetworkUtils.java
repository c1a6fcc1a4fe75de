/*
 * Wraps several system services to read network facts for reports. Every failure becomes a fixed
 * fallback value instead of an exception, so report code needs no try blocks. Each method checks
 * its inputs and the service it obtains, and each swallows any Throwable, including permission
 * errors.
 */
package com.meituan.android.common.metricx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.sankuai.common.utils.ConnectionUtils;

/** Network facts for metrics reports: type code, operator code (MCC+MNC), VPN state, Wi-Fi name. */
public class NetworkUtils {
    /** Type code of the active network (ConnectionUtils codes: -1 none, -2 unknown, 0 wifi, ...). */
    public static int getNetworkType(Context context) {
        try {
            return ConnectionUtils.getNetworkType(context);
        } catch (Throwable t) {
            // Any failure is reported as the unknown type code rather than thrown.
            return ConnectionUtils.TYPE_UNKNOWN;
        }
    }

    /** MCC+MNC of the SIM operator, or null when there is none or it cannot be read. */
    public static String getMccMnc(Context context) {
        if (context == null) {
            return null;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The operator string is returned unchanged; only a missing service or a thrown error
            // gives null.
            return tm == null ? null : tm.getSimOperator();
        } catch (Throwable t) {
            return null;
        }
    }

    /** 1 when a VPN carries the active network, 0 when not, -1 when it cannot be told. */
    public static int getVpnStatus(Context context) {
        // getActiveNetwork exists only from API 23, so older systems return -1 before the service
        // is touched.
        if (context == null || Build.VERSION.SDK_INT < 23) {
            return -1;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return -1;
            }
            NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
            // Missing capabilities count as unknown (-1), not as 0.
            if (caps == null) {
                return -1;
            }
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ? 1 : 0;
        } catch (Throwable t) {
            return -1;
        }
    }

    /** SSID of the connected Wi-Fi without quotes, or "" when not on Wi-Fi or not readable. */
    public static String getWifiName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String ssid = info == null ? null : info.getSSID();
            // The system's placeholder for an unknown SSID is treated the same as not being on
            // Wi-Fi.
            if (ssid == null || "<unknown ssid>".equals(ssid)) {
                return "";
            }
            // Strips one pair of surrounding quotes, e.g. "\"Home\"" becomes Home; a lone quote or
            // an unquoted name is left as it is.
            if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            return ssid;
        } catch (Throwable t) {
            return "";
        }
    }
}
