// Stand-in for the React Native renderer's PixelUtil (dp/px conversion with the screen density).
package com.facebook.react.uimanager;

import android.content.res.Resources;
import android.util.TypedValue;

/** Converts JS sizes (dp) to device pixels and back. */
public class PixelUtil {
    public static float toPixelFromDIP(float value) {
        // Reads the Resources.getSystem() metrics; React Native's PixelUtil reads the window
        // metrics kept by DisplayMetricsHolder.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().getDisplayMetrics());
    }

    public static float toPixelFromDIP(double value) {
        return toPixelFromDIP((float) value);
    }

    public static float toDIPFromPixel(float value) {
        return value / Resources.getSystem().getDisplayMetrics().density;
    }

    /** Text sizes follow the user's font scale. */
    public static float toPixelFromSP(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, Resources.getSystem().getDisplayMetrics());
    }

    public static float toPixelFromSP(double value) {
        return toPixelFromSP((float) value);
    }
}
