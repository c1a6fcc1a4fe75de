/*
 * Registers a single should_report flag, default true, under the group
 * "mrn_flatlist_report_config_android", and shouldReport reads it back. The options are built once
 * in the constructor, and, unlike CommonParamHornConfig, they set enabled to false when the
 * optimize-Horn switch is on.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.config.MRNCommonConfig;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.lang.reflect.Type;

public class FlatListReportHornConfig {

    public static FlatListReportHornConfig instance = new FlatListReportHornConfig();

    public FlatListReportHornConfig() {
        ConfigOptions options = getFlatListConfigBuilder();
        registerConfig("should_report", boolean.class, true, "是否采集数据上报", options);
    }

    /**
     * When the optimize switch is off, the factory value of enabled is left unchanged.
     */
    public final ConfigOptions getFlatListConfigBuilder() {
        ConfigOptions builder = ConfigOptionsFactory.defaultOptions();
        if (MRNCommonConfig.getInstance().isOptimizeHornEnabled()) {
            builder.enabled = false;
        }
        return builder;
    }

    public final void registerConfig(String key, Type type, Object defaultVal, String desc, ConfigOptions options) {
        ConfigManager2.fetchConfig(key, type, defaultVal, "mrn_flatlist_report_config_android", desc, options);
    }

    public boolean shouldReport() {
        return ConfigManager2.INSTANCE.getValue("should_report");
    }
}
