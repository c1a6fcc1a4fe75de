package com.meituan.android.mrn.config;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description: AppInfo2 的默认实现
 */

public abstract class DefaultMRNFeatureFlags implements AppInfo2 {
    /**
     * Every flag defaults to off and every string to null, so subclasses only override what they
     * enable.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getOsVersion() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public boolean isRelease() {
        // False by default, so a subclass that doesn't override this reports a non-release build.
        return false;
    }

    @Override
    public boolean isInWhiteList(String bundleName) {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean isDebug() {
        return false;
    }
}
