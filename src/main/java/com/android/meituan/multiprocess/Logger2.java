/*
 * Sends messages to logcat at error or info level under a single tag.
 */
package com.android.meituan.multiprocess;

import android.util.Log;

/** Log of the IPC framework (logcat tag "MultiProcess"). */
public class Logger2 {
    public static final String TAG = "MultiProcess";

    public static void error(String message) {
        // String.valueOf makes a null message log as "null", since Log rejects a null message.
        Log.e(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
