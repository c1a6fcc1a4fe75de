package com.meituan.android.mrn.config;

import android.os.Build;

import com.meituan.android.mrn.config.city.CityConfig;

/**
 * Base of a host app's AppInfo2: the device and page values every app shares, so an app supplies
 * only its own ids, names and build flags.
 */
public abstract class BaseAppInfo implements AppInfo2 {

    @Override
    public String getCityId() {
        CityConfig cityConfig = ConfigHolder.getInstance().getCityConfig();
        return cityConfig != null ? String.valueOf(cityConfig.getCityId()) : "";
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getDeviceId() {
        return "";
    }

    @Override
    public int getNetworkType() {
        return -1;
    }

    @Override
    public boolean isRelease() {
        return !isDebug();
    }

    @Override
    public boolean isInWhiteList(String bundleName) {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return isDebug();
    }

    @Override
    public String getEnvironment() {
        return "prod";
    }

    @Override
    public String getBundleDir() {
        return null;
    }

    @Override
    public String getBundleName() {
        return "";
    }

    @Override
    public String getBundleVersion() {
        return "";
    }
}
