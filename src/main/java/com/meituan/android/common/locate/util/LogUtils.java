/*
 * Writes SDK messages to logcat: text at debug level, and throwables as full stack traces at
 * warning level.
 */
package com.meituan.android.common.locate.util;

import android.util.Log;

/** Debug log of the location SDK (tag "locate"). */
public class LogUtils {
    private static final String TAG = "locate";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(Throwable t) {
        Log.w(TAG, Log.getStackTraceString(t));
    }
}
