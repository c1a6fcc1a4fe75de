/*
 * Classifies the active network from ConnectivityManager's NetworkInfo. It checks the connected
 * state first, then the transport, then the cellular subtype, and each step maps to one of the
 * constants or to 2..5. Lookup failures fall back to TYPE_NONE.
 */
package com.sankuai.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Network type of the active connection: 0 wifi, 2..5 cellular 2G..5G, -1 none, -2 unknown. */
public class ConnectionUtils {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_UNKNOWN = -2;
    public static final int TYPE_WIFI = 0;

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is not connected still gives TYPE_NONE.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Ethernet is reported as TYPE_WIFI, so isWifi is also true on a wired connection.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return TYPE_WIFI;
        }
        // Transports other than wifi, ethernet and mobile give TYPE_UNKNOWN.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return TYPE_UNKNOWN;
        }
        // Cellular subtypes are grouped by generation: GPRS or EDGE gives 2, the UMTS and HSPA
        // family gives 3, LTE gives 4, NR gives 5.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            // Any cellular subtype not listed above gives TYPE_UNKNOWN, not a generation number.
            default:
                return TYPE_UNKNOWN;
        }
    }

    /**
     * False for no network, unknown networks and all cellular types.
     */
    public static boolean isWifi(Context context) {
        return getNetworkType(context) == TYPE_WIFI;
    }

    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        // Any throwable from the system lookup yields null, which getNetworkType turns into
        // TYPE_NONE.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Throwable t) {
            return null;
        }
    }
}
