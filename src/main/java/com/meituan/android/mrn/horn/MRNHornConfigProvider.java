/*
 * Builds a new MRNHornConfig over HornConfig's current provider on each call, or returns null when
 * none is registered.
 */
package com.meituan.android.mrn.horn;

/** Hands out the page view switches; null while no switch source is registered. */
public final class MRNHornConfigProvider {

    public static MRNHornConfig getConfig() {
        HornConfig2 p = HornConfig.getProvider();
        return p == null ? null : new MRNHornConfig(p);
    }
}
