/*
 * Converts dp to pixels with the system-wide display density, and reads the screen width in pixels
 * from the given context or, when none is given, from the system resources.
 */
package com.meituan.msi.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** dp/px conversion with the system display metrics. */
public class DimenUtil {
    public static int dipToPx(int dp) {
        // Rounds to the nearest pixel, so 3 dp at density 2.75 gives 8.25 and then 8.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
        return metrics.widthPixels;
    }
}
