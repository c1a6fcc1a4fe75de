/*
 * Reads widthPixels from the display metrics, so orientation and the context's configuration
 * affect the result.
 */
package com.dianping.util;

import android.content.Context;
import android.content.res.Resources;

/** Screen size helpers. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Width of the screen in pixels (the system's when no context is given). */
    public static int getScreenWidth(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        return res.getDisplayMetrics().widthPixels;
    }
}
