/*
 * Sends debug and error messages to Android's Log only while the shared public enabled flag is
 * true; otherwise both calls do nothing.
 */
package com.meituan.epassport.base.utils;

import android.util.Log;

public class DebugLog {

    /**
     * Set to true to enable logging.
     */
    public static boolean enabled = false;

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

}
