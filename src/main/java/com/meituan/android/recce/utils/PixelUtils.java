/*
 * Converts between dp, sp and px using the window DisplayMetrics from DisplayMetricsHolder, read
 * fresh on each call. dpToPx goes through TypedValue.applyDimension, pxToDp divides by density,
 * and spToPx calls spToPxWithRatio with NaN. NaN fails the ratio test, so plain sp always scales
 * by scaledDensity.
 */
package com.meituan.android.recce.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.views.base.rn.uimanager.DisplayMetricsHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PixelUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3809350371524631762L);
    }

    /**
     * sp 转 px：默认 px = fontSize * scaledDensity；
     * 若 maxSpAndDpRatio 在 [1, scaledDensity / density) 内，则 px = fontSize * density * maxSpAndDpRatio
     */
    public static float spToPxWithRatio(float fontSize, float maxSpAndDpRatio) {
        if (PatchProxy.isSupport(new Object[]{new Float(fontSize), new Float(maxSpAndDpRatio)}, null, changeQuickRedirect, 11318554)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(fontSize), new Float(maxSpAndDpRatio)}, null, changeQuickRedirect, 11318554);
        }
        final DisplayMetrics displayMetrics = DisplayMetricsHolder.getWindowDisplayMetrics();
        final float scaledDensity = displayMetrics.scaledDensity;
        final float density = displayMetrics.density;
        // With density 2 and scaledDensity 3, a ratio of 1.2 turns 10sp into 10 * 2 * 1.2 = 24px
        // instead of 30px, while a ratio of 1.5 or more, below 1, or NaN keeps 30px; when
        // scaledDensity is at most density the range is empty and the cap never applies.
        final boolean ratioAvailable = maxSpAndDpRatio >= 1.0f && maxSpAndDpRatio < scaledDensity / density;
        final float sp2dpRatio;
        if (ratioAvailable) {
            sp2dpRatio = density * maxSpAndDpRatio;
        } else {
            sp2dpRatio = scaledDensity;
        }
        return fontSize * sp2dpRatio;
    }

    public static float pxToDp(float pxValue) {
        if (PatchProxy.isSupport(new Object[]{new Float(pxValue)}, null, changeQuickRedirect, 13498549)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(pxValue)}, null, changeQuickRedirect, 13498549);
        }
        final DisplayMetrics displayMetrics = DisplayMetricsHolder.getWindowDisplayMetrics();
        // E.g. 90px at density 3 gives 30dp.
        return pxValue / displayMetrics.density;
    }

    public static float dpToPxFromDouble(double dpValue) {
        if (PatchProxy.isSupport(new Object[]{new Double(dpValue)}, null, changeQuickRedirect, 11778874)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Double(dpValue)}, null, changeQuickRedirect, 11778874);
        }
        // The double is narrowed to float first, so precision beyond float is lost before the
        // conversion.
        return dpToPx((float) dpValue);
    }

    public static float dpToPx(float dpValue) {
        if (PatchProxy.isSupport(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, 5495961)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, 5495961);
        }
        final DisplayMetrics displayMetrics = DisplayMetricsHolder.getWindowDisplayMetrics();
        // For COMPLEX_UNIT_DIP, applyDimension returns dpValue * density, e.g. 16dp at density
        // 2.75 gives 44px.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                displayMetrics
        );
    }

    public static float spToPx(float spValue) {
        if (PatchProxy.isSupport(new Object[]{new Float(spValue)}, null, changeQuickRedirect, 15853975)) {
            return (float) PatchProxy.accessDispatch(new Object[]{new Float(spValue)}, null, changeQuickRedirect, 15853975);
        }
        return spToPxWithRatio(spValue, Float.NaN);
    }
}
