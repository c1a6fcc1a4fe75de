package com.meituan.android.common.weaver.impl;

import android.content.Context;

/**
 * Entry of the page-render (FFP) monitor: d(...) takes the app's page structure (shell) and its
 * settings, which the monitor reads from here (getShell, getConfigKey).
 */
public final class t {
    private static volatile Context context;
    private static volatile g config;
    private static volatile PagePathProvider shell;

    private t() {
    }

    public static synchronized void d(Context ctx, PagePathProvider shell, g cfg) {
        context = ctx == null ? null : ctx.getApplicationContext();
        t.shell = shell;
        config = cfg;
    }

    public static PagePathProvider getShell() {
        return shell;
    }

    /** The remote-config key of the FFP rules, or null before init / without settings. */
    public static String getConfigKey() {
        g cfg = config;
        return cfg == null ? null : cfg.a();
    }
}
