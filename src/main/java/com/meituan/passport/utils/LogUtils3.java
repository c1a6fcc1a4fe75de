/*
 * Joins passport flow messages into one comma-separated line and writes it to Logan under the
 * passport tag; the three methods differ only in their prefix.
 */
package com.meituan.passport.utils;

import com.dianping.networklog.Logan;

/**
 * Passport flow log: each entry is one Logan line of the place, the message and extra detail.
 */
public class LogUtils3 {
    /**
     * The tags attached to every entry.
     */
    public static final String[] logTags = {"passport"};

    public static void log(String where, String message, String extra) {
        // For example, log("A", "b", "c") writes "passport, A, b, c" with type 3.
        Logan.w("passport, " + where + ", " + message + ", " + extra, 3, logTags);
    }

    public static void logError(String where, String message, String extra) {
        Logan.w("passport error, " + where + ", " + message + ", " + extra, 3, logTags);
    }

    public static void logTrace(String where, String message, String extra) {
        Logan.w("passport trace, " + where + ", " + message + ", " + extra, 3, logTags);
    }
}
