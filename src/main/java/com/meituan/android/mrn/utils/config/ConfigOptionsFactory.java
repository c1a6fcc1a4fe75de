/*
 * Both factory methods return whatever ConfigManager2.defaultOptions() returns, so they are
 * interchangeable; neither adds anything of its own.
 */
package com.meituan.android.mrn.utils.config;

/**
 * Makes the options of a config entry: cached, null values skipped.
 */
public final class ConfigOptionsFactory {
    private ConfigOptionsFactory() {
    }

    public static ConfigOptions defaultOptions() {
        return ConfigManager2.defaultOptions();
    }

    public static ConfigOptions create() {
        return ConfigManager2.defaultOptions();
    }
}
