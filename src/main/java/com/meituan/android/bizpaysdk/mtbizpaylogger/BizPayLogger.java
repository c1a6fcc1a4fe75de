/*
 * All public methods funnel into write, which formats the message and prints it at a fixed
 * priority under the tag. The aliases differ only in priority: INFO for log, logcat, logFormat,
 * info and logInfo, DEBUG for debug, VERBOSE for trace and logVerbose, WARN for the three warn
 * names, and ERROR for error and logError.
 */
package com.meituan.android.bizpaysdk.mtbizpaylogger;

import android.util.Log;

import java.text.MessageFormat;

/**
 * Payment SDK logger: formats "{0}"-style patterns with MessageFormat and writes them to logcat.
 */
public final class BizPayLogger {
    public static final String TAG = "MTBizPay";

    private BizPayLogger() {
    }

    /**
     * For example, format("{0}, pay, {1}", "A", 3) gives "A, pay, 3", and "it's {0}" with "x"
     * gives "it's x".
     */
    public static String format(String pattern, Object... args) {
        if (pattern == null) {
            return "null";
        }
        // Without args the pattern is returned as it is, so placeholders such as "{0}" stay
        // literal.
        if (args == null || args.length == 0) {
            return pattern;
        }
        try {
            // MessageFormat treats single quotes as escapes; double them so they print as written.
            return MessageFormat.format(pattern.replace("'", "''"), args);
        } catch (IllegalArgumentException e) {
            // A malformed pattern such as "{x}" falls back to the raw pattern with each arg
            // appended after ", ", so "{x}" with "A" gives "{x}, A".
            StringBuilder sb = new StringBuilder(pattern);
            for (Object arg : args) {
                sb.append(", ").append(arg);
            }
            return sb.toString();
        }
    }

    private static void write(int priority, String pattern, Object... args) {
        Log.println(priority, TAG, format(pattern, args));
    }

    public static void log(String pattern, Object... args) {
        write(Log.INFO, pattern, args);
    }

    public static void logcat(String pattern, Object... args) {
        write(Log.INFO, pattern, args);
    }

    public static void logFormat(String pattern, Object... args) {
        write(Log.INFO, pattern, args);
    }

    public static void info(String pattern, Object... args) {
        write(Log.INFO, pattern, args);
    }

    public static void logInfo(String pattern, Object... args) {
        write(Log.INFO, pattern, args);
    }

    public static void debug(String pattern, Object... args) {
        write(Log.DEBUG, pattern, args);
    }

    public static void trace(String pattern, Object... args) {
        write(Log.VERBOSE, pattern, args);
    }

    public static void logVerbose(String pattern, Object... args) {
        write(Log.VERBOSE, pattern, args);
    }

    public static void warn(String pattern, Object... args) {
        write(Log.WARN, pattern, args);
    }

    public static void logWarn(String pattern, Object... args) {
        write(Log.WARN, pattern, args);
    }

    public static void logWarning(String pattern, Object... args) {
        write(Log.WARN, pattern, args);
    }

    public static void error(String pattern, Object... args) {
        write(Log.ERROR, pattern, args);
    }

    public static void logError(String pattern, Object... args) {
        write(Log.ERROR, pattern, args);
    }

    /** Logcat writes through at once, so there is nothing buffered to push out. */
    public static void flush() {
    }
}
