/*
 * Forwards to android.util.Log at verbose, debug, info or warn level, using the caller's tag.
 */
package com.sankuai.waimai.mach.log;

import android.util.Log;

/**
 * Mach's tagged logging, written to logcat.
 */
public final class MachLogger {
    private MachLogger() {
    }

    public static void verbose(String tag, String message) {
        // String.valueOf turns a null message into the text "null", so Log never receives null.
        Log.v(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }
}
