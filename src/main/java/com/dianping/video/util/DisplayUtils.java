/*
 * Converts density-independent pixels to whole screen pixels using the density from a Context's
 * display metrics.
 */
package com.dianping.video.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DisplayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-7874313630019404254L);
    }

    public static int dipToPx(Context context, float dipValue) {
        Object[] args = new Object[]{context, Float.valueOf(dipValue)};
        ChangeQuickRedirect changeQuickRedirect = DisplayUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3835805)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3835805)).intValue();
        } else if (context == null) {
            return (int) dipValue;
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm != null) {
                // Adds 0.5 before the int cast to round to nearest for positive values. For
                // example, density 2.0 and 10.3dp give 20.6 + 0.5 = 21.1, so 21.
                return (int) ((dm.density * dipValue) + 0.5f);
            }
            // Without display metrics, density is assumed to be 3.
            return (int) ((dipValue * 3.0f) + 0.5f);
        }
    }
}
