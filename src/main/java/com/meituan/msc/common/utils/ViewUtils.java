/*
 * Returns the screen size as a two-element array, with width at index 0 and height at index 1.
 */
package com.meituan.msc.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Screen size in pixels, from the given metrics or the context's. */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static int[] getScreenSize(Context context, DisplayMetrics metrics) {
        // Explicit metrics win, then the context's metrics, then the system display, so passing
        // null for both gives the device display size.
        DisplayMetrics m = metrics != null ? metrics
                : context != null ? context.getResources().getDisplayMetrics() : ScreenUtils.getDisplayMetrics();
        return new int[]{m.widthPixels, m.heightPixels};
    }

    public static int getScreenWidth(Context context, DisplayMetrics metrics) {
        return getScreenSize(context, metrics)[0];
    }
}
