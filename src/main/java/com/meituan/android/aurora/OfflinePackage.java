/*
 * Static holder whose only call prints a single notice in each process.
 */
package com.meituan.android.aurora;

/**
 * Hook for offline-package updates after start-up; this build carries no offline-package runtime,
 * so it only reports that.
 */
public final class OfflinePackage {
    private static boolean reported;

    private OfflinePackage() {
    }

    public static void afterStartup() {
        // The static flag limits the notice to the first call in the process, and every later call
        // does nothing.
        if (!reported) {
            reported = true;
            System.out.println("AuroraLogger>>>offline package runtime not available in this build");
        }
    }
}
