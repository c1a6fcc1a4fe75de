/*
 * Holds one process-wide default ScanConfig that starts from the builder defaults. init replaces
 * it and ignores null, keeping the previous config, and volatile makes the new config visible to
 * readers on any thread.
 */
package com.meituan.android.edfu.mbar.util;

/** Process-wide code-scanner settings (task "codescan.init"): the defaults every scan starts from. */
public class MbarScanner {
    private static final MbarScanner INSTANCE = new MbarScanner();
    private volatile ScanConfig defaultConfig = new ScanConfig.ScanConfigBuilder().build();

    public static MbarScanner getInstance() {
        return INSTANCE;
    }

    public void init(ScanConfig config) {
        if (config != null) {
            defaultConfig = config;
        }
    }

    public ScanConfig getDefaultConfig() {
        return defaultConfig;
    }
}
