/*
 * Sends log lines to two independent sinks: a Logger set by the host, and Android's Log.d when
 * enabled is on. Each sink is checked on every call, so either, both or neither may receive a
 * line.
 */
package com.sankuai.meituan.retrofit2;

import android.util.Log;

/** Debug log of the networking fork; silent unless enabled. */
public final class Logger2 {
    private static final String TAG = "retrofit";
    private static volatile boolean enabled;
    private static volatile Logger logger;

    /** Receives the fork's log lines. */
    public interface Logger {
        void log(String msg);
    }

    private Logger2() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void setLogger(Logger l) {
        logger = l;
    }

    public static boolean isEnabled() {
        // True when log would reach at least one sink.
        return enabled || logger != null;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        // Read once into a local, so a concurrent setLogger(null) between the null check and the
        // call cannot cause a NullPointerException.
        Logger l = logger;
        if (l != null) {
            l.log(tag + " " + msg);
        }
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void print(String tag, String msg) {
        // A null or empty tag falls back to "retrofit".
        log(tag == null || tag.isEmpty() ? TAG : tag, msg);
    }
}
