/*
 * Holds one page's path and sub package names, and decides whether to fetch them ahead based on
 * connectivity alone.
 */
package com.meituan.msc.modules.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** The offline entry of one page: the sub packages the page needs. */
public class OfflinePackage {
    public String path;
    public List<String> subPackages = new ArrayList<>();

    /** Sub packages are fetched ahead only while the device is online. */
    public static boolean shouldPrefetch(Context context, OfflinePackage offlinePackage) {
        if (context == null || offlinePackage == null) {
            return false;
        }
        // A missing connectivity service and no active network both answer false; the package's
        // own fields are never consulted.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
