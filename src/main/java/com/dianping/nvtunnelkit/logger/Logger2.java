/*
 * Logs for the tunnel kit at debug level when switched on by setDebugEnabled or when NVGlobal
 * reports debug; errors are always printed.
 */
package com.dianping.nvtunnelkit.logger;

import android.util.Log;

import com.dianping.nvnetwork.NVGlobal;

/** Log of the tunnel kit: printed in debug builds (or when enabled). */
public final class Logger2 {
    private static volatile boolean enabled;

    private Logger2() {
    }

    public static void setDebugEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled || NVGlobal.debug();
    }

    public static void log(String tag, String msg) {
        if (isEnabled()) {
            // A null or empty tag falls back to "nvtunnelkit", and a null message prints as
            // "null".
            Log.d(tag == null || tag.isEmpty() ? "nvtunnelkit" : tag, String.valueOf(msg));
        }
    }

    public static void print(String tag, String msg) {
        log(tag, msg);
    }

    public static void logThrowable(Throwable t) {
        if (isEnabled() && t != null) {
            Log.w("nvtunnelkit", t);
        }
    }

    public static void error(String tag, String msg) {
        // Unlike log, this ignores the enabled switch.
        Log.e(tag == null || tag.isEmpty() ? "nvtunnelkit" : tag, String.valueOf(msg));
    }
}
