/*
 * Singleton holding one volatile flag that any thread can read or change.
 */
package com.meituan.android.bizpaysdk.platform.shark;

import com.meituan.android.bizpaysdk.config.BizPayConfig;

/**
 * Process-wide switch for sending cashier requests over the Shark long link instead of plain HTTP.
 */
public final class SharkConfig {
    public static final SharkConfig INSTANCE = new SharkConfig();

    /**
     * Read once from BizPayConfig.sharkEnabled when the singleton is created; setSharkEnabled then
     * overrides it for the rest of the process.
     */
    private volatile boolean sharkEnabled = BizPayConfig.sharkEnabled;

    private SharkConfig() {
    }

    public boolean isSharkEnabled() {
        return sharkEnabled;
    }

    public void setSharkEnabled(boolean enabled) {
        sharkEnabled = enabled;
    }
}
