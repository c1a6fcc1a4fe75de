/*
 * Reads app and device facts from the Android framework: the debuggable flag, a coarse device
 * class, and the app version name.
 */
package com.meituan.msi.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/** Device and app facts for reports. */
public class DeviceUtils {
    public static final int LEVEL_UNKNOWN = 0;
    public static final int LEVEL_LOW = 1;
    public static final int LEVEL_MIDDLE = 2;
    public static final int LEVEL_HIGH = 3;

    public static boolean isDebugMode(Context context) {
        // Checks the FLAG_DEBUGGABLE bit of the app's ApplicationInfo; a null context gives false.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Device class from memory and cores: low (under 3 GB or 4 cores), high (6 GB and 8 cores), else middle. */
    public static int getDeviceLevel(Context context) {
        if (context == null) {
            return LEVEL_UNKNOWN;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return LEVEL_UNKNOWN;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Integer division floors the value: 5.8 GB of total memory counts as 5, so such a device
        // cannot rank high.
        long gb = info.totalMem / (1024L * 1024L * 1024L);
        int cores = Runtime.getRuntime().availableProcessors();
        // The low check comes first: 8 GB with 2 cores is low.
        if (gb < 3 || cores < 4) {
            return LEVEL_LOW;
        }
        // Both thresholds must hold: 8 GB with 6 cores is middle.
        if (gb >= 6 && cores >= 8) {
            return LEVEL_HIGH;
        }
        return LEVEL_MIDDLE;
    }

    public static String getAppVersionName(Context context) {
        try {
            // Any failure, including a null context or an unknown package, yields an empty string,
            // and so does a missing versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
