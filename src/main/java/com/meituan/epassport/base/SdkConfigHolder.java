/*
 * One enum-wide slot: setConfig wraps the given config, and null clears it. Both getters return
 * the same wrapper, typed as AppConfig or as DeviceInfoSetter.
 */
package com.meituan.epassport.base;

/** Holds the app's SDK configuration given at install, wrapped so device ids read at run time can be stored on it. */
public enum SdkConfigHolder {
    INSTANCE;

    private volatile OverridableAppConfig config;

    public void setConfig(AppConfig appConfig) {
        this.config = appConfig == null ? null : new OverridableAppConfig(appConfig);
    }

    public AppConfig getConfig() {
        return config;
    }

    public DeviceInfoSetter getDeviceInfoStore() {
        return config;
    }
}
