/*
 * Fixes listenUpdates to false in MiniAppPathKey, so the config is read from the cache and never
 * registered for later pushes.
 */
package com.meituan.msc.config;

/** A switch set of the container taken from the config service's locally cached value only. */
public abstract class LocalConfigManager<T> extends MiniAppPathKey<T> {
    public LocalConfigManager(String configKey, Class<T> configClass) {
        super(configKey, configClass, false);
    }
}
