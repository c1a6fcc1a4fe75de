/*
 * Gives stub app information: every getter returns null, false, 0 or -1 except the city id. The
 * city id is read from the shared config holder on each call. The class is abstract, so a concrete
 * subclass is needed to use it.
 */
package com.meituan.android.mrn.config;

import com.meituan.android.mrn.config.city.CityConfig;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description: AppInfo2 的默认实现
 */

public abstract class DefaultMRNFeatureFlags implements AppInfo2 {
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
        // Together with the flags below, this describes a non-release, non-debug app whose
        // whitelist contains no bundle.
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
    /** The located city id from the app's city config, null when there is none. */
    @Override
    public String getCityId() {
        CityConfig cityConfig = ConfigHolder.getInstance().getCityConfig();
        // String.valueOf turns the city config's number into text, so a city id of 10 becomes
        // "10". With no city config registered the result is null rather than a string.
        return cityConfig != null ? String.valueOf(cityConfig.getCityId()) : null;
    }

    @Override
    public String getDeviceId() {
        return null;
    }

    /** -1: the network type is not known. */
    @Override
    public int getNetworkType() {
        return -1;
    }

    @Override
    public String getEnvironment() {
        return null;
    }

    @Override
    public String getBundleDir() {
        return null;
    }

    @Override
    public String getBundleName() {
        return null;
    }

    @Override
    public String getBundleVersion() {
        return null;
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    public String getCityName() {
        return null;
    }

    public String getBuildType() {
        return null;
    }

    public String getUserToken() {
        return null;
    }

    public String getLocale() {
        return null;
    }
}
