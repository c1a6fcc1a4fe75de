/*
 * Gives MRN code on/off switches backed by whichever HornConfig2 was registered last. The provider
 * is one volatile static field, shared with MRNHornConfigProvider through getProvider, so register
 * may come at any time and later reads see it. Each getter reads the field once into a local and
 * returns false while nothing is registered.
 */
package com.meituan.android.mrn.horn;

/** MRN switches read from the registered HornConfig2; every switch is off while none is registered. */
public final class HornConfig {

    private static final HornConfig INSTANCE = new HornConfig();
    /**
     * Replaced on each register, never merged; null until the first call.
     */
    private static volatile HornConfig2 provider;

    public static void register(HornConfig2 config) {
        provider = config;
    }

    static HornConfig2 getProvider() {
        return provider;
    }

    public static HornConfig getInstance() {
        return INSTANCE;
    }

    /** The bottom sheet settings, or null while no switch source is registered. */
    public static HornSettings getSettings() {
        HornConfig2 p = provider;
        // The settings object keeps the provider current at this call and does not follow a later
        // register.
        return p == null ? null : new HornSettings(p);
    }

    public boolean isPageViewContainerEnabled() {
        HornConfig2 p = provider;
        // Returns the provider's isPreloadEnabled; false with no provider.
        return p != null && p.isPreloadEnabled();
    }

    public boolean isEnableUseMixedArrangement() {
        HornConfig2 p = provider;
        // Returns the provider's isRecoveryEnabled.
        return p != null && p.isRecoveryEnabled();
    }

    public boolean isFixLineBreakWidthPercent() {
        HornConfig2 p = provider;
        return p != null && p.isUpdateEnabled();
    }

    public boolean isFixLineBreakWidthZero() {
        HornConfig2 p = provider;
        return p != null && p.isCacheEnabled();
    }

    public boolean isNewLineBreak() {
        HornConfig2 p = provider;
        return p != null && p.isStrictEnabled();
    }
}
