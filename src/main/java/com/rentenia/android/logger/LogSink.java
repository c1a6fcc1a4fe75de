/*
 * Writes a formatted message to logcat under one tag, at error level for E and info level
 * otherwise. A sink built with debug false returns before formatting, so LogFormatter is never
 * called.
 */
package com.rentenia.android.logger;

import android.util.Log;

/**
 * Local copy of KLLogger's messages in logcat; written only in debug mode.
 */
public final class LogSink {
    public enum Level { I, E }

    private static final String TAG = "KLLogger";
    private final boolean debug;

    public LogSink(boolean debug) {
        this.debug = debug;
    }

    public void log(Level level, Throwable tr, String msgs, Object... params) {
        if (!debug) {
            return;
        }
        String message = LogFormatter.formatWithThrowable(tr, msgs, params);
        if (level == Level.E) {
            Log.e(TAG, message);
        } else {
            Log.i(TAG, message);
        }
    }
}
