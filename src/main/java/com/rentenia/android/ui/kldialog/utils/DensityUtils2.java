/*
 * Converts dp values to whole pixels using the display density. The density comes from the given
 * context's resources, or from the system resources when the context is null; dpToPx builds on
 * getDensity.
 */
package com.rentenia.android.ui.kldialog.utils;

import android.content.Context;
import android.content.res.Resources;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Density utils
 * <p>
 * Convert dp(android) to px(device).
 * <p>
 * Use {@link android.util.DisplayMetrics} to get deviceinfo.
 */

@SuppressWarnings("WeakerAccess")
public class DensityUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3564378599780966890L);
    }

    /**
     * get display density
     *
     * @param context nullable
     * @return display density
     */
    public static float getDensity(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = DensityUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11053753)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11053753)).floatValue();
        }
        // Resources.getSystem() supplies display metrics without a context, which is what lets
        // callers pass null.
        return context == null ? Resources.getSystem().getDisplayMetrics().density : context.getResources()
                .getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, float dpValue) {
        Object[] objArr = {context, new Float(dpValue)};
        ChangeQuickRedirect changeQuickRedirect = DensityUtils2.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7556553)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7556553)).intValue();
        }
        // Adding 0.5 before the int cast rounds halves up for positive results: at density 2.75,
        // 10dp is 27.5 + 0.5 = 28px. Negative results truncate toward zero after the shift, so
        // -1dp at density 2 gives -1.5, which becomes -1.
        return (int) ((getDensity(context) * dpValue) + 0.5f);
    }
}
