/*
 * Holds the monitors' process-wide debug flag and gives the app id that the network linker
 * reports.
 */
package com.dianping.monitor.impl;

/** Debug switch of the metric monitors (logs each send). */
public final class MonitorConfig {
    private static volatile boolean debug;

    private MonitorConfig() {
    }

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    /**
     * Same effect as setDebugMode; both write the one flag.
     */
    public static void setDebug(boolean on) {
        debug = on;
    }

    /** The app id metrics are reported under (the network linker's). */
    public static int getAppId() {
        return dianping.com.nvlinker.NvLinker.getAppId();
    }

    public static boolean isDebug() {
        return debug;
    }
}
