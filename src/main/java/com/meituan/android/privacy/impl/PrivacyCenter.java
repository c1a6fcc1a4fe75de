package com.meituan.android.privacy.impl;

import android.app.Application;

import com.meituan.android.privacy.interfaces.PrivacyConfig;

/** Holds the app and its privacy config after task "privacy.init". */
public class PrivacyCenter {
    private static volatile Application application;
    private static volatile PrivacyConfig config;

    public static void init(Application app, PrivacyConfig privacyConfig) {
        application = app;
        config = privacyConfig;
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
