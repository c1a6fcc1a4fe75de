/*
 * Process-wide holder of the update module's application context and config. init stores both, and
 * it starts UpgradeConfigManager only on the first call that brings a non-null context.
 */
package com.meituan.android.upgrade;

import android.content.Context;

/** The app update module: keeps the app's update config and starts the remote switches (UpgradeConfigManager). */
public class UpgradeManager {
    private static final UpgradeManager INSTANCE = new UpgradeManager();
    private volatile Context context;
    private volatile UpgradeConfig config;

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context ctx, UpgradeConfig upgradeConfig) {
        // A null context ignores the whole call, so the config stays unchanged as well.
        if (ctx == null) {
            return;
        }
        // Only the first init that gets a context starts UpgradeConfigManager. Later calls replace
        // the context and config without starting it again.
        boolean first = context == null;
        // The application context is kept when one exists, so a passed activity is not held for
        // the life of the process.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = upgradeConfig;
        if (first) {
            UpgradeConfigManager.init();
        }
    }

    public Context getContext() {
        return context;
    }

    public UpgradeConfig getConfig() {
        return config;
    }
}
