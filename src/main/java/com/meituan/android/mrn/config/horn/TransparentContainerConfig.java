/*
 * Registers one setting, "enableTouchThrough" (Boolean, default false), under the group
 * "mrn_transparent_container_config_android" and reads it back through getEnableTouchThrough.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.utils.config.ConfigOptions;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

import java.lang.reflect.Type;

public class TransparentContainerConfig {
    public static TransparentContainerConfig instance = new TransparentContainerConfig();

    public TransparentContainerConfig() {
        fetchConfig(
                "enableTouchThrough",
                Boolean.class,
                false,
                "是否允许手势穿透",
                getTransparentConfig());
    }

    /**
     * Unlike the other config classes, this one clears enabled unconditionally, whatever
     * MRNCommonConfig reports.
     */
    public final ConfigOptions getTransparentConfig() {
        ConfigOptions options = ConfigOptionsFactory.defaultOptions();
        options.enabled = false;
        return options;
    }

    /**
     * 是否允许手势穿透
     */
    public boolean getEnableTouchThrough() {
        // Unboxes the stored value, which was registered as Boolean.class.
        return (Boolean) ConfigManager2.INSTANCE.getValue("enableTouchThrough");
    }

    public final void fetchConfig(String key, Type type, Object defaultValue, String description, ConfigOptions options) {
        ConfigManager2.fetchConfig(key, type, defaultValue, "mrn_transparent_container_config_android", description, options);
    }
}
