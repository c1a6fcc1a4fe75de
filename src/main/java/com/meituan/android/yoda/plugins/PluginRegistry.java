package com.meituan.android.yoda.plugins;

/** The host app's plugins registered with the verification SDK. */
public class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();

    private volatile NetEnvPlugin netEnvPlugin;
    private volatile FingerprintPlugin fingerprintPlugin;

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public void registerNetEnvPlugin(NetEnvPlugin plugin) {
        this.netEnvPlugin = plugin;
    }

    public NetEnvPlugin getNetEnvPlugin() {
        return netEnvPlugin;
    }

    public void registerFingerprintPlugin(FingerprintPlugin plugin) {
        this.fingerprintPlugin = plugin;
    }

    public FingerprintPlugin getFingerprintPlugin() {
        return fingerprintPlugin;
    }
}
