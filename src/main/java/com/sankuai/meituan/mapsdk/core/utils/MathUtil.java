/*
 * Wraps or clamps drawing inputs (angle, alpha, drawing level) into their legal ranges, and reads
 * the device's OpenGL ES version through the held app context.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.sankuai.meituan.mapfoundation.base.AppContextHolder;

/** Value normalisation of the map engines. */
public final class MathUtil {
    /**
     * Bounds used by clampLevel; changing them changes which levels every caller can reach.
     */
    public static final int MIN_LEVEL = 0;
    public static final int MAX_LEVEL = 2;

    private MathUtil() {
    }

    /** The angle in degrees within [0, 360). */
    public static float normalizeAngle(float angle) {
        if (Float.isNaN(angle) || Float.isInfinite(angle)) {
            return 0f;
        }
        // Java's % keeps the sign of the dividend, so -30 stays -30 here and is shifted to 330,
        // while 725 gives 5.
        float a = angle % 360f;
        return a < 0 ? a + 360f : a;
    }

    /** Alpha within [0, 1]. */
    public static float clampAlpha(float alpha) {
        // NaN becomes fully opaque, because Math.min and Math.max would pass NaN through
        // unchanged.
        if (Float.isNaN(alpha)) {
            return 1f;
        }
        return Math.max(0f, Math.min(1f, alpha));
    }

    /** Drawing level (0 above roads, 1 above buildings, 2 on top) within [0, 2]. */
    public static int clampLevel(int level) {
        return Math.max(MIN_LEVEL, Math.min(MAX_LEVEL, level));
    }

    /** The OpenGL ES version the device supports ("2.0", "3.2"...); "" when unknown. */
    public static String getGlEsVersion() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        return info == null ? "" : info.getGlEsVersion();
    }
}
