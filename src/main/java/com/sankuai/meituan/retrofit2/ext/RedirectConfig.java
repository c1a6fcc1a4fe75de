/*
 * Stores one volatile process-wide flag, off by default; RetrofitFlags.isEnabled also reads it.
 */
package com.sankuai.meituan.retrofit2.ext;

/** The remote switch for the redirect fix. */
public final class RedirectConfig {
    private static volatile boolean fixRedirectEnabled;

    private RedirectConfig() {
    }

    public static void setFixRedirectEnabled(boolean on) {
        fixRedirectEnabled = on;
    }

    public static boolean isFixRedirectEnabled() {
        return fixRedirectEnabled;
    }
}
