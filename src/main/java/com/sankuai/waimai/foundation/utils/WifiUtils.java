/*
 * Returns true only when the info from NetworkUtils.getActiveNetworkInfo is non-null, connected
 * and of type ConnectivityManager.TYPE_WIFI; every other case gives false.
 */
package com.sankuai.waimai.foundation.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the active network is Wi-Fi.
 */
public final class WifiUtils {
    private WifiUtils() {
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
