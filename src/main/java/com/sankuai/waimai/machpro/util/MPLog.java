/*
 * Static logcat helpers at debug, info and error level; error and e are the same call, and
 * String.valueOf turns a null message into the text null.
 */
package com.sankuai.waimai.machpro.util;

import android.util.Log;

/**
 * MachPro logging to logcat under the tag "MachPro".
 */
public final class MPLog {
    private static final String TAG = "MachPro";

    private MPLog() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
