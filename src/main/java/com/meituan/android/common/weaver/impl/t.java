package com.meituan.android.common.weaver.impl;

import android.content.Context;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;

/**
 * Entry of the page-render (FFP) monitor: d(...) takes the app's page structure (shell) and its
 * settings, which the monitor reads from here (getShell, getConfigKey).
 */
public final class t {
    private static volatile Context context;
    private static volatile g config;

    private t() {
    }

    public static synchronized void d(Context ctx, PagePathProvider shell, g cfg) {
        context = ctx == null ? null : ctx.getApplicationContext();
        ShellHolder.shell = shell;
        config = cfg;
        // The FFP rules (RemoteConfig) come from the Horn key the settings name.
        Horn.register(getConfigKey(), new HornCallback() {
            @Override
            public void onChanged(boolean enable, String result) {
                if (enable && result != null) {
                    RemoteConfig.instance.updateFromJson(result);
                }
            }
        });
    }

    public static PagePathProvider getShell() {
        return ShellHolder.shell;
    }

    /** The remote-config key of the FFP rules, or null before init / without settings. */
    public static String getConfigKey() {
        g cfg = config;
        return cfg == null ? null : cfg.a();
    }
}
