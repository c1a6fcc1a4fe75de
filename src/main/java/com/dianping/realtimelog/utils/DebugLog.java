/*
 * When enabled, prints the class, method and line number of whoever called log.
 */
package com.dianping.realtimelog.utils;

import android.util.Log;

/** Trace of the realtime-log calls (the calling method), printed only when enabled. */
public final class DebugLog {
    public static volatile boolean enabled;

    private DebugLog() {
    }

    public static void log() {
        if (!enabled) {
            return;
        }
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack.length > 3) {
            // On Android the first frames are the stack-walk calls and log itself, so frame 3 is
            // log's caller; a shorter stack prints nothing.
            StackTraceElement caller = stack[3];
            Log.d("realtimelog", caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
        }
    }
}
