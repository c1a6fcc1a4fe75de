/*
 * Wraps a provider fixed at construction; useGenerateViewId returns its isDebugEnabled on every
 * call, never cached.
 */
package com.meituan.android.mrn.horn;

/** Page view switches, read from the registered HornConfig2. */
public final class MRNHornConfig {

    private final HornConfig2 source;

    MRNHornConfig(HornConfig2 source) {
        this.source = source;
    }

    public boolean useGenerateViewId() {
        return source.isDebugEnabled();
    }
}
