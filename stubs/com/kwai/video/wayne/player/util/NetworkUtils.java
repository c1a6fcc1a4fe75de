// Stand-in for the Kuaishou/StreamLake player SDK (no registry serves it): network type and state.
package com.kwai.video.wayne.player.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** The active network's type name ("WIFI", "MOBILE"...), or "NONE" when there is none. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }
}
