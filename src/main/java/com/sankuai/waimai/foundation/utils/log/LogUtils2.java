/*
 * Forwards to android.util.Log with the caller's tag at debug or info level, and logs exceptions
 * at error level under the fixed tag "LogUtils2". Messages pass through String.valueOf, so a null
 * message is logged as "null".
 */
package com.sankuai.waimai.foundation.utils.log;

import android.util.Log;

/**
 * Tagged logging for the waimai modules, written to logcat.
 */
public final class LogUtils2 {
    private LogUtils2() {
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void d(String tag, Throwable t) {
        Log.d(tag, String.valueOf(t), t);
    }

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logException(Throwable t) {
        Log.e("LogUtils2", String.valueOf(t), t);
    }
}
