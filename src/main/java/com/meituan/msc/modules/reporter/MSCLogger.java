/*
 * Formats container log lines for logcat: every public method prefixes the tag and joins its
 * message parts. The method names only choose the priority: log and info write Log.i, d and debug
 * Log.d, warn Log.w, and the five error names Log.e.
 */
package com.meituan.msc.modules.reporter;

import android.util.Log;

/** Container log: joins a tag and any number of message parts into one logcat line. */
public final class MSCLogger {

    private MSCLogger() {
    }

    /**
     * Parts are joined with single spaces; a null part prints as "null" and a Throwable as its
     * full stack trace. E.g. ("preload", "app1", null) gives "preload app1 null". A null array
     * gives an empty message.
     */
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                if (part instanceof Throwable) {
                    sb.append(Log.getStackTraceString((Throwable) part));
                } else {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    /**
     * A null tag logs under "MSC", any other under "MSC:" plus the tag, e.g. "MSC:PreloadManager".
     */
    private static String tag(String tag) {
        return tag == null ? "MSC" : "MSC:" + tag;
    }

    public static void log(String tag, Object... msgs) {
        Log.i(tag(tag), join(msgs));
    }

    public static void info(String tag, Object... msgs) {
        Log.i(tag(tag), join(msgs));
    }

    public static void d(String tag, Object... msgs) {
        Log.d(tag(tag), join(msgs));
    }

    public static void debug(String tag, Object... msgs) {
        Log.d(tag(tag), join(msgs));
    }

    public static void warn(String tag, Object... msgs) {
        Log.w(tag(tag), join(msgs));
    }

    public static void e(String tag, Object... msgs) {
        Log.e(tag(tag), join(msgs));
    }

    public static void error(String tag, Object... msgs) {
        Log.e(tag(tag), join(msgs));
    }

    public static void errorWithCause(String tag, Object... msgs) {
        Log.e(tag(tag), join(msgs));
    }

    public static void logError(String tag, Object... msgs) {
        Log.e(tag(tag), join(msgs));
    }

    public static void logErrorWithExtra(String tag, Object... msgs) {
        Log.e(tag(tag), join(msgs));
    }
}
