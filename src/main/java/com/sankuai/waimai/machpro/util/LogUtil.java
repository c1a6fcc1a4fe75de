/*
 * Logs to logcat under the tag MachPro at debug or error level; String.valueOf makes a null
 * message print as null instead of failing.
 */
package com.sankuai.waimai.machpro.util;

import android.util.Log;

/**
 * Logging of MachPro components and modules to logcat.
 */
public final class LogUtil {
    private static final String TAG = "MachPro";

    private LogUtil() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
