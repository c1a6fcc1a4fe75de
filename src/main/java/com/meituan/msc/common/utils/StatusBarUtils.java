/*
 * Reads the platform status_bar_height dimension through the given context's resources, returning
 * 0 when the platform does not define it.
 */
package com.meituan.msc.common.utils;

import android.content.Context;

/** Status bar height from the system dimension. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
