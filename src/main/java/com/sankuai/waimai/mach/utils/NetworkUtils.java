/*
 * Returns -1 both when no active network is connected and when the lookup throws, for example on a
 * null context. Otherwise it returns a type such as TYPE_WIFI or TYPE_MOBILE.
 */
package com.sankuai.waimai.mach.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network's type as a ConnectivityManager TYPE_* value, or -1 when there is no connection.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getType() : -1;
        } catch (Exception e) {
            return -1;
        }
    }
}
