/*
 * Gates the statistics SDK's debug output to logcat under the Statistics tag; logging starts off
 * until setLogEnabled(true) is called.
 */
package com.meituan.android.common.statistics.utils;

import android.util.Log;

/** Log lines of the statistics SDK (only while enabled). */
public class LogUtil {
    public static final String TAG = "Statistics";
    private static volatile boolean enabled;

    public static void setLogEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static void log(String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null" instead of failing.
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
