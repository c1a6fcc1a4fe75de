/*
 * Builds the shared YogaConfig lazily on the first call and hands out that same instance
 * afterwards.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import com.facebook.yoga.YogaConfig;

/**
 * The Yoga config all Recce shadow nodes share: layouts are not rounded to a point grid (the
 * shadow node rounds to pixels itself) and the legacy stretch behaviour stays on.
 */
public final class RecceYogaConfigProvider {
    private static YogaConfig config;

    private RecceYogaConfigProvider() {
    }

    /**
     * The method is synchronized so concurrent first calls build only one config. Every caller
     * holds the same instance, so changing its settings later affects all shadow nodes at once.
     */
    public static synchronized YogaConfig get() {
        if (config == null) {
            config = new YogaConfig();
            config.setPointScaleFactor(0f);
            config.setUseLegacyStretchBehaviour(true);
        }
        return config;
    }
}
