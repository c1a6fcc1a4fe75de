/*
 * Registers the "pikeRollback" boolean in the common group, defaulting to false, when the class
 * builds INSTANCE. It then answers the switch from ConfigManager2.
 */
package com.meituan.android.mrn.config.horn;

import com.meituan.android.mrn.config.ConfigManager2;
import com.meituan.android.mrn.utils.config.ConfigOptionsFactory;

/**
 * Common MRN switches under the "mrn_common_config_android" group.
 */
public class HornConfig {
    public static final HornConfig INSTANCE = new HornConfig();

    public HornConfig() {
        ConfigManager2.fetchConfig("pikeRollback", Boolean.class, false, "mrn_common_config_android", "Pike下线bundle能力回滚", ConfigOptionsFactory.defaultOptions());
    }

    /** When on, Pike bundle-offline messages are ignored and Pike is not started. */
    public boolean isPikeRollback() {
        // Comparing with TRUE turns a null or non-boolean value into false.
        return Boolean.TRUE.equals(ConfigManager2.INSTANCE.getValue("pikeRollback"));
    }
}
