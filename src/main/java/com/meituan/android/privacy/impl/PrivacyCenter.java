/*
 * A process-wide holder written by init and read by the rest of the privacy layer. isInitialized
 * looks only at the application, so a null config still counts as initialized.
 */
package com.meituan.android.privacy.impl;

import android.app.Application;

import com.meituan.android.privacy.interfaces.PrivacyConfig;
import com.meituan.android.privacy.locate.proxy.LocationProxy;

/** Holds the app and its privacy config after task "privacy.init". */
public class PrivacyCenter {
    private static volatile Application application;
    private static volatile PrivacyConfig config;

    public static void init(Application app, PrivacyConfig privacyConfig) {
        // Both fields are volatile, so other threads see them once init has returned.
        application = app;
        config = privacyConfig;
        // The location cache behind the privacy location proxy reads its settings through the app.
        LocationProxy.init(app);
    }

    public static boolean isInitialized() {
        return application != null;
    }

    public static Application getApplication() {
        return application;
    }

    public static PrivacyConfig getConfig() {
        return config;
    }
}
