/*
 * Both methods forward to DisplayUtils.dpToPx unchanged, so they always agree.
 */
package com.meituan.msi.util;

/** dp to px with the screen density. */
public class DensityUtils {
    public static int dpToPx(float dp) {
        return DisplayUtils.dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return DisplayUtils.dpToPx(dp);
    }
}
