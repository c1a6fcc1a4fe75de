/*
 * Forwards messages to MapLogger at a fixed Android log priority per method; many methods are
 * aliases that differ only by name.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.util.Log;

import com.sankuai.meituan.mapfoundation.logcenter.MapLogger;

import java.util.Map;

/** Map SDK log shortcuts over MapLogger; the one-letter names are levels (d debug, i info, w/k warn, e error). */
public final class LogUtil {
    private LogUtil() {
    }

    public static void d(String msg) {
        MapLogger.log(Log.DEBUG, msg);
    }

    public static void i(String msg) {
        MapLogger.log(Log.INFO, msg);
    }

    public static void w(String msg) {
        MapLogger.log(Log.WARN, msg);
    }

    public static void k(String msg) {
        MapLogger.log(Log.WARN, msg);
    }

    public static void e(String msg) {
        MapLogger.log(Log.ERROR, msg);
    }

    /**
     * verbose is the only VERBOSE path; debug logs at DEBUG like d.
     */
    public static void verbose(String msg) {
        MapLogger.log(Log.VERBOSE, msg);
    }

    public static void debug(String msg) {
        MapLogger.log(Log.DEBUG, msg);
    }

    /**
     * info, log, printLog, logInfo and i all log at INFO.
     */
    public static void info(String msg) {
        MapLogger.log(Log.INFO, msg);
    }

    public static void log(String msg) {
        MapLogger.log(Log.INFO, msg);
    }

    public static void printLog(String msg) {
        MapLogger.log(Log.INFO, msg);
    }

    public static void logInfo(String msg) {
        MapLogger.log(Log.INFO, msg);
    }

    /**
     * warn and logWarn log at WARN like w and k.
     */
    public static void warn(String msg) {
        MapLogger.log(Log.WARN, msg);
    }

    public static void logWarn(String msg) {
        MapLogger.log(Log.WARN, msg);
    }

    /**
     * error and logError log at ERROR like e.
     */
    public static void error(String msg) {
        MapLogger.log(Log.ERROR, msg);
    }

    public static void logError(String msg) {
        MapLogger.log(Log.ERROR, msg);
    }

    public static void critical(String msg) {
        // Uses ASSERT, the highest Android priority, above the ERROR used by e.
        MapLogger.log(Log.ASSERT, msg);
    }

    /** Logs a named event with its fields. */
    public static void logEvent(String event, Map<String, ?> fields) {
        // fields is joined by string concatenation, so the usual Java maps print as {key=value,
        // ...} and a null map prints "null".
        MapLogger.log(Log.INFO, "event " + event + " " + fields);
    }
}
