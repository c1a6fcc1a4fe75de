/*
 * Formats and writes MRN log lines through FLog under one tag.
 */
package com.meituan.android.mrn.util;

import com.facebook.common.logging.FLog;

/**
 * MRN's own log lines, under the "MRN" tag.
 */
public final class LogUtils {
    static final String TAG = "MRN";

    private LogUtils() {
    }

    /** "content message" and, when there is one, the stack trace on the next line. */
    public static String format(String content, String message, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        if (content != null) {
            sb.append(content);
        }
        if (message != null) {
            // The space is added only when content came first: ("load", "failed", null) gives
            // "load failed", and (null, "failed", null) gives "failed".
            sb.append(sb.length() > 0 ? " " : "").append(message);
        }
        if (throwable != null) {
            // The trace follows a CRLF, so with no content or message the result starts with
            // "\r\n".
            sb.append("\r\n").append(android.util.Log.getStackTraceString(throwable));
        }
        return sb.toString();
    }

    public static void info(String message) {
        FLog.i(TAG, message);
    }

    public static void error(String message) {
        FLog.e(TAG, message);
    }
}
