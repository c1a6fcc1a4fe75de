/*
 * Sends SDK log text to android Log under one tag at a chosen priority, and report text to Logan.
 */
package com.sankuai.meituan.mapfoundation.logcenter;

import android.util.Log;

import com.dianping.networklog.Logan;

/** Log channel of the map and location SDKs: android Log under tag "MTMapSDK", report() to Logan. */
public final class MapLogger {
    public static final String TAG = "MTMapSDK";

    private MapLogger() {
    }

    public static void log(String msg) {
        log(Log.INFO, msg);
    }

    public static void log(int level, String msg) {
        // Levels outside VERBOSE..ASSERT fall back to INFO, e.g. 0 logs as INFO; a null message
        // prints as "null" instead of failing.
        Log.println(level < Log.VERBOSE || level > Log.ASSERT ? Log.INFO : level, TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void verbose(String msg) {
        log(Log.VERBOSE, msg);
    }

    public static void warn(String msg) {
        log(Log.WARN, msg);
    }

    public static void error(String msg) {
        log(Log.ERROR, msg);
    }

    /** Writes the text to Logan under the given log type. */
    public static void report(String msg, int type) {
        Logan.w(msg, type);
    }
}
