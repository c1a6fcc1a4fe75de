/*
 * One volatile flag, off by default, combined with the remote redirect switch.
 */
package com.sankuai.meituan.retrofit2.ext;

/** Whether the fork's own redirect handling is on for engines that follow redirects themselves (Cronet). */
public final class RetrofitFlags {
    private static volatile boolean enabled;

    private RetrofitFlags() {
    }

    public static boolean isEnabled() {
        // True when either the local flag or RedirectConfig's switch is on, so setting this off
        // cannot override the remote switch.
        return enabled || RedirectConfig.isFixRedirectEnabled();
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
