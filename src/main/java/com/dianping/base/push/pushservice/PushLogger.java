/*
 * Static logger that follows PushContextHolder: its debug flag decides the info and debug logcat
 * output, and info and error lines are also formatted and passed to the sink it holds.
 */
package com.dianping.base.push.pushservice;

import android.util.Log;

/** Push SDK log: logcat (debug lines only in debug mode) and the host's log sink set by PushContextHolder.setFactory. */
public final class PushLogger {
    private static final String TAG = "DPPush";

    private PushLogger() {
    }

    /**
     * Debug lines go only to logcat, never to the sink.
     */
    public static void debug(String tag, String message) {
        if (PushContextHolder.isDebug()) {
            Log.d(TAG, tag + ": " + message);
        }
    }

    public static void log(String tag, String message) {
        if (PushContextHolder.isDebug()) {
            Log.i(TAG, tag + ": " + message);
        }
        // The sink gets the line whatever the debug flag, e.g. "[Medusa] {...}".
        write("[" + tag + "] " + message);
    }

    public static void error(String tag, String message) {
        // Errors always reach logcat, debug mode or not.
        Log.e(TAG, tag + ": " + message);
        write("[" + tag + "][error] " + message);
    }

    public static void logInfo(String tag, String message) {
        log(tag, message);
    }

    public static void logMessage(String message) {
        log(TAG, message);
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

    private static void write(String line) {
        PushLoganIdProvider sink = PushContextHolder.getFactory();
        if (sink != null) {
            try {
                // A throwing sink is ignored, so logging never breaks the caller.
                sink.write(line);
            } catch (Throwable ignored) {
            }
        }
    }
}
