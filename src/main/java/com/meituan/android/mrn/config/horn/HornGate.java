/*
 * Registers the view-creation monitor switch with ConfigManager2 when INSTANCE is built. It then
 * reads that switch back as a boolean.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

/**
 * The gate of view-creation monitoring, "enableCreateViewMonitor" under the "mrn_switch_android"
 * group; off by default.
 */
public class HornGate {
    public static final HornGate INSTANCE = new HornGate();

    public HornGate() {
        ConfigManager2.fetchConfig("enableCreateViewMonitor", Boolean.class, false, "mrn_switch_android", "是否监控组件创建", ConfigOptionsFactory.defaultOptions());
    }

    public boolean isEnabled() {
        // Null or any value that is not a boolean true reads as off.
        return Boolean.TRUE.equals(ConfigManager2.INSTANCE.getValue("enableCreateViewMonitor"));
    }
}
