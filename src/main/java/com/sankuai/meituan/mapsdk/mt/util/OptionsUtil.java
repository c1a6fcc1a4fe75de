/*
 * Rewrites a marker's options in place into engine ranges; alpha, angle and levels go through
 * MathUtil, and null options are left untouched.
 */
package com.sankuai.meituan.mapsdk.mt.util;

import com.sankuai.meituan.mapsdk.core.utils.MathUtil;
import com.sankuai.meituan.mapsdk.maps.model.MarkerOptions;

/** Brings marker options into the ranges the engine accepts (alpha, scale, angle, levels). */
public final class OptionsUtil {
    private OptionsUtil() {
    }

    public static void validate(MarkerOptions options) {
        if (options == null) {
            return;
        }
        options.alpha(MathUtil.clampAlpha(options.getAlpha()));
        // A NaN or negative scale resets to 1; zero is kept.
        if (Float.isNaN(options.getScale()) || options.getScale() < 0) {
            options.scale(1f);
        }
        options.rotateAngle(MathUtil.normalizeAngle(options.getRotateAngle()));
        options.level(MathUtil.clampLevel(options.getLevel()));
        options.infoWindowLevel(MathUtil.clampLevel(options.getInfoWindowLevel()));
    }
}
