/*
 * Stores the application, identity provider and options in static fields for later badge requests.
 * Each init that gets valid input replaces them.
 */
package com.meituan.android.common.badge;

import android.app.Application;
import android.util.Log;

/** Holds the app's badge identity provider and options (task "badge.init"). */
public class BadgeManager {
    private static volatile Application application;
    private static volatile BadgeInfoProvider provider;
    private static volatile BadgeConfig config;

    public static void init(Application app, BadgeInfoProvider infoProvider, BadgeConfig badgeConfig) {
        // Without an application or a provider the call is ignored and earlier values stay in
        // place. A null config is replaced by the default one.
        if (app == null || infoProvider == null) {
            return;
        }
        application = app;
        provider = infoProvider;
        config = badgeConfig != null ? badgeConfig : new BadgeConfig.BadgeConfigBuilder().build();
        if (config.debug) {
            Log.d("BadgeManager", "init uuid=" + infoProvider.getUuid() + " user=" + infoProvider.getUserId());
        }
    }

    public static BadgeInfoProvider getProvider() {
        return provider;
    }
}
