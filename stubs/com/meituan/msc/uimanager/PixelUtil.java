// Stand-in for the mini-program container's native renderer (a fork of React Native's UI manager; not available here).
package com.meituan.msc.uimanager;

import android.content.res.Resources;
import android.util.TypedValue;

/** Converts page lengths (dp) to device pixels with the screen's density. */
public class PixelUtil {
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float toPixelFromDIP(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    /** Whole pixels, for view sizes. */
    public static int toPixelFromDIP(double value) {
        return Math.round(toPixelFromDIP((float) value));
    }

    public static double toPixelFromDouble(double value) {
        return value * density();
    }

    public static double toPixelFromFloat(float value) {
        return value * density();
    }

    public static float toPixel(double value) {
        return (float) (value * density());
    }

    public static float dpToPx(double value) {
        return (float) (value * density());
    }

    public static int dpToPxInt(int value) {
        return Math.round(value * density());
    }
}
