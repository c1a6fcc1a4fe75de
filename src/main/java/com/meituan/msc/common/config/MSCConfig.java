/*
 * Holds fixed values returned by static getters; nothing is read at runtime.
 */
package com.meituan.msc.common.config;

/** Container settings; the values are the container's defaults. */
public final class MSCConfig {
    private MSCConfig() {
    }

    /** Alpha (0-255) of the grey shade behind a half page. */
    public static int getShadowAlpha() {
        // 102 of 255 is an alpha of 40 percent.
        return 102;
    }

    public static long getHalfPageAnimationDuration() {
        return 300L;
    }

    public static long getKeepAliveMaxTime() {
        // 5 * 60 * 1000 ms is five minutes.
        return 5 * 60 * 1000L;
    }

    public static long getLoadTaskTimeout() {
        // 10 * 1000 ms is ten seconds.
        return 10 * 1000L;
    }

    public static int getLocationLimitCount() {
        return 3;
    }

    public static boolean isOfflinePackageStoreEnabled() {
        return false;
    }
}
