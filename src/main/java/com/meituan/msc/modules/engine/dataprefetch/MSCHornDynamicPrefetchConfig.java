/*
 * Process-wide on/off switch for dynamic prefetch, on by default.
 */
package com.meituan.msc.modules.engine.dataprefetch;

/** Switch of the dynamic data prefetch (a remote config key in the product; on here). */
public final class MSCHornDynamicPrefetchConfig {
    /**
     * Volatile, so a change made by setEnabled is seen by isEnabled on other threads.
     */
    private static volatile boolean enabled = true;

    private MSCHornDynamicPrefetchConfig() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
