/*
 * Reads app and device facts for monitor records, returning an empty string rather than null
 * whenever the app version cannot be found.
 */
package com.dianping.monitor;

import android.content.Context;
import android.os.Build;

/** App and device facts reported with monitor records. */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /** The app's version name, or "" if unknown. */
    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOsVersion() {
        // Build.VERSION.RELEASE is the user-visible Android version string.
        return Build.VERSION.RELEASE;
    }
}
