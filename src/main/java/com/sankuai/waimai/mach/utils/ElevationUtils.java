/*
 * Reports elevation as supported, which gates the view elevation MachClickBinder sets from layout
 * params, and holds a public fallback elevation that starts at zero.
 */
package com.sankuai.waimai.mach.utils;

import com.meituan.android.paladin.PaladinFacade;

public class ElevationUtils {
    static {
        PaladinFacade.recordId(-5863233689867127220L);
    }

    public static float fallbackElevation = 0.0F;

    // Elevation is always applied
    public static boolean isElevationSupported() {
        return true;
    }
}
