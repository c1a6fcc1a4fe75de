/*
 * Looks up the held context on every call and caches nothing. The result is the dp-to-pixel
 * factor, so 16 dp at a density of 2.0 gives 32 pixels.
 */
package com.sankuai.meituan.mapsdk.maps;

import android.content.Context;
import android.content.res.Resources;

import com.sankuai.meituan.mapfoundation.base.AppContextHolder;

/** Screen density of the app context (the system's without one). */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static float getDensity() {
        Context context = AppContextHolder.getContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }
}
