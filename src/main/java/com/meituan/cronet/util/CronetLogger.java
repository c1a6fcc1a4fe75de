/*
 * Writes every line under one tag: log and logDetail write debug lines only when the config
 * reports debug mode, while logEvent and error always write.
 */
package com.meituan.cronet.util;

import android.util.Log;

import com.meituan.cronet.config.CronetConfigManager;

/** Cronet SDK log: the parts of a message are joined; detail lines only in debug, events and errors always. */
public final class CronetLogger {
    private static final String TAG = "MTCronet";

    private CronetLogger() {
    }

    /**
     * Appends each part in its string form, so buildMessage("rtt=", 42) gives "rtt=42", a null
     * part gives "null" and a null array gives an empty builder.
     */
    public static StringBuilder buildMessage(Object... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (Object part : parts) {
                sb.append(part);
            }
        }
        return sb;
    }

    public static void log(Object... parts) {
        // The debug check comes before the message is built, so no string is made when debug mode
        // is off.
        if (CronetConfigManager.isDebug()) {
            Log.d(TAG, buildMessage(parts).toString());
        }
    }

    public static void logDetail(Object... parts) {
        log(parts);
    }

    public static void logEvent(Object... parts) {
        Log.i(TAG, buildMessage(parts).toString());
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
