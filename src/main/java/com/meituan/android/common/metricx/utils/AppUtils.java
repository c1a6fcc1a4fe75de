/*
 * Reads the app's display label from the package manager for metrics reports.
 */
package com.meituan.android.common.metricx.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** App facts for metrics reports. */
public class AppUtils {
    /** The app's label as the package manager shows it, or null when it cannot be read. */
    public static String getAppName(Context context) {
        if (context == null) {
            return null;
        }
        // Any failure, such as a null package manager, yields null rather than an exception, so
        // callers only need a null check.
        try {
            ApplicationInfo info = context.getApplicationInfo();
            CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
            return label == null ? null : label.toString();
        } catch (Throwable t) {
            return null;
        }
    }
}
