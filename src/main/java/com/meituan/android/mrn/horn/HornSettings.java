/*
 * Wraps a provider fixed at construction; isDragOptEnabled returns its isOfflineEnabled on every
 * call, never cached.
 */
package com.meituan.android.mrn.horn;

/** Bottom sheet switches, read from the registered HornConfig2. */
public final class HornSettings {

    private final HornConfig2 source;

    HornSettings(HornConfig2 source) {
        this.source = source;
    }

    public boolean isDragOptEnabled() {
        return source.isOfflineEnabled();
    }
}
