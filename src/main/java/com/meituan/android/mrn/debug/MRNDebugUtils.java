/*
 * Reads the debug flags and the environment name from the AppInfo2 held by AppEnvironment, and
 * treats a missing AppInfo2 as a release build on the "prod" environment.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.mrn.config.AppInfo2;
import com.meituan.android.mrn.config.AppEnvironment;

/**
 * Whether MRN runs in a debug build and against which server environment, from the host app's
 * AppInfo2 (release and online when none is set).
 */
public final class MRNDebugUtils {
    private MRNDebugUtils() {
    }

    public static boolean isDebug() {
        AppInfo2 info = AppEnvironment.getAppInfo();
        return info != null && info.isDebug();
    }

    public static boolean isDebugEnabled() {
        return isDebug();
    }

    /**
     * The context argument is not read; the answer comes from AppInfo2 alone.
     */
    public static boolean isDebugMode(Context context) {
        AppInfo2 info = AppEnvironment.getAppInfo();
        return info != null && info.isDebugMode();
    }

    /** The server environment name, "prod" when none is set. */
    public static String getEnv() {
        AppInfo2 info = AppEnvironment.getAppInfo();
        String env = info != null ? info.getEnvironment() : null;
        // A null or empty environment counts as "prod", so isOnline is true when no AppInfo2 is
        // set.
        return TextUtils.isEmpty(env) ? "prod" : env;
    }

    public static boolean isOnline() {
        return "prod".equals(getEnv());
    }
}
