/*
 * Wraps android.util.Log: info always writes, and debug writes only while the shared volatile flag
 * is set.
 */
package com.sankuai.meituan.abtestv2.utils;

import android.util.Log;

/** Log lines of the A/B test SDK (debug lines only while debug is on). */
public class ABTestLogger {
    public static volatile boolean debug;

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
