/*
 * Sends info-level messages to logcat under the caller's tag; String.valueOf turns a null message
 * into "null".
 */
package com.sankuai.waimai.foundation.utils.log;

import android.util.Log;

/**
 * Info-level logging to logcat.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
