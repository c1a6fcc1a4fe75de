/*
 * Writes location-platform messages to logcat under one tag, and a null message is logged as the
 * text "null".
 */
package com.meituan.android.common.locate.platform.logs;

import android.util.Log;

/** Leveled log of the location platform (level as android.util.Log, 3 = debug). */
public class LocateLog2 {
    private static final String TAG = "LocateLog";

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logWithLevel(String msg, int level) {
        // A level outside VERBOSE..ASSERT falls back to INFO, so a level of 0 or 9 is still
        // logged.
        Log.println(level < Log.VERBOSE || level > Log.ASSERT ? Log.INFO : level, TAG, String.valueOf(msg));
    }
}
