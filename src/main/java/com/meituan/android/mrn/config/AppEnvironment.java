/*
 * Stateless facade over ConfigHolder: every call reads the app info afresh, so it sees whatever
 * set-up later injected; name and version fall back to empty strings so callers never get null.
 */
package com.meituan.android.mrn.config;

import android.text.TextUtils;

/**
 * The host app's details as MRN sees them: the AppInfo2 the app provides (or none yet).
 */
public class AppEnvironment {

    /**
     * Holds no state of its own, so one shared instance is enough.
     */
    public static final AppEnvironment INSTANCE = new AppEnvironment();

    public static AppEnvironment getInstance() {
        return INSTANCE;
    }

    /** The provider injected at set-up; null before "mrn.setUp" ran. */
    public static AppInfo2 getAppInfo() {
        return ConfigHolder.getInstance().getAppInfo();
    }

    /**
     * Same value as getAppInfo under another name.
     */
    public static AppInfo2 getAppProvider() {
        return getAppInfo();
    }

    /**
     * Same value as getAppInfo under another name.
     */
    public static AppInfo2 getProvider() {
        return getAppInfo();
    }

    public String getAppName() {
        AppInfo2 info = getAppInfo();
        // Empty string when there is no app info or it has no name.
        return info != null && info.getAppName() != null ? info.getAppName() : "";
    }

    public String getVersionName() {
        AppInfo2 info = getAppInfo();
        return info != null && info.getVersionName() != null ? info.getVersionName() : "";
    }

    /**
     * Category of the prefetch network cache: 0 when no app is known, else 1 (the app's own
     * cache category, one per app name).
     */
    public int getNetworkCacheCategory() {
        // Example: with no app info the name is "", so the result is 0; any non-empty name gives
        // 1, whatever the name is.
        return TextUtils.isEmpty(getAppName()) ? 0 : 1;
    }
}
