/*
 * One process-wide instance holds the host's current net-env plugin, its current fingerprint
 * plugin and a list of network-status listeners. Registering a plugin replaces the earlier one.
 * The getters return null until something is registered, so callers must check for null.
 */
package com.meituan.android.yoda.plugins;

/** The host app's plugins registered with the verification SDK. */
public class PluginRegistry {
    private static final PluginRegistry INSTANCE = new PluginRegistry();

    /**
     * volatile so that a plugin registered on one thread is seen by readers on other threads
     * without locking.
     */
    private volatile NetEnvPlugin netEnvPlugin;
    private volatile FingerprintPlugin fingerprintPlugin;

    /**
     * Copy-on-write list, so iterating it needs no lock and never fails when another thread adds a
     * listener. Duplicates are kept.
     */
    private final java.util.List<NetStatusListener> netStatusListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static PluginRegistry getInstance() {
        return INSTANCE;
    }

    public void registerNetEnvPlugin(NetEnvPlugin plugin) {
        this.netEnvPlugin = plugin;
    }

    public NetEnvPlugin getNetEnvPlugin() {
        return netEnvPlugin;
    }

    public void addNetStatusListener(NetStatusListener listener) {
        // A null listener is silently ignored. The same listener added twice is stored twice.
        if (listener != null) {
            netStatusListeners.add(listener);
        }
    }

    public void registerFingerprintPlugin(FingerprintPlugin plugin) {
        this.fingerprintPlugin = plugin;
    }

    public FingerprintPlugin getFingerprintPlugin() {
        return fingerprintPlugin;
    }
}
