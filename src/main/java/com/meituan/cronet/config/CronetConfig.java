/*
 * Static helpers that cannot be instantiated. Each reads a named flag from the remote config
 * through CronetConfigManager.getFlag and supplies a fallback for when the flag is absent.
 */
package com.meituan.cronet.config;

/** Switches read from the remote Cronet config's extra flags. */
public final class CronetConfig {
    private CronetConfig() {
    }

    /** Whether network-quality estimates are attached to request reports ("nqe_info" flag, off by default). */
    public static boolean isNqeInfoEnabled() {
        return CronetConfigManager.getFlag("nqe_info", false);
    }
}
