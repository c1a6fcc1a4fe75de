/*
 * Converts between dp and pixel values using the density from DensityUtils.getDensity(), and
 * reports whether the application context is in night mode. Every public method first checks
 * PatchProxy with its own method id; when that check passes, the method returns the dispatched
 * result instead of running its own body. Only the static changeQuickRedirect field is shared
 * across calls.
 */
package com.sankuai.meituan.mapsdk.core.utils;

import android.content.Context;
import android.content.res.Configuration;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.base.AppContextHolder;
import com.sankuai.meituan.mapsdk.maps.DensityUtils;

public final class DensityConverter {
    /**
     * Shared by every method below and passed to PatchProxy.isSupport; each method copies it into
     * a local before the check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-3597899339006978774L);
    }

    public static boolean isNightMode() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DensityConverter.changeQuickRedirect;
        // When PatchProxy supports this id, the boxed Boolean from accessDispatch is returned, and
        // the context lookup below is skipped.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 7314787)) {
            return (Boolean) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 7314787);
        }
        Context context = AppContextHolder.getContext();
        // With no application context there is nothing to read, so the method reports day mode
        // (false) rather than throwing.
        if (context == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null) {
            return false;
        }
        // Only the night bits of uiMode are compared, so both UI_MODE_NIGHT_NO and
        // UI_MODE_NIGHT_UNDEFINED give false.
        return (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static double dpToPx(final double dp) {
        Object[] os = {new Double(dp)};
        ChangeQuickRedirect changeQuickRedirect = DensityConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 10684877)) {
            return (Double) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 10684877);
        }
        // Multiplies by the device density, for example 10 dp at density 2.5 gives 25.0 px; no
        // rounding is applied.
        return dp * DensityUtils.getDensity();
    }

    public static double dpToPixels(double dpValue) {
        Object[] os = {new Double(dpValue)};
        ChangeQuickRedirect changeQuickRedirect = DensityConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 5602859)) {
            return (Double) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 5602859);
        }
        // Same formula as dpToPx, reached through its own PatchProxy id.
        return dpValue * DensityUtils.getDensity();
    }

    public static int dpToPxInt(final float dpValue) {
        Object[] os = {new Float(dpValue)};
        ChangeQuickRedirect changeQuickRedirect = DensityConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 14524872)) {
            return (Integer) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 14524872);
        }
        // The cast truncates toward zero rather than rounding, so 1.5 dp at density 3.0 gives 4.5
        // and then 4.
        return (int) (dpValue * DensityUtils.getDensity());
    }


    public static double pxToDp(final double px) {
        Object[] os = {new Double(px)};
        ChangeQuickRedirect changeQuickRedirect = DensityConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 2008397)) {
            return (Double) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 2008397);
        }
        // Divides by the density, so 300 px at density 2.0 gives 150.0 dp.
        return px / DensityUtils.getDensity();
    }


    public static float pxToDpFloat(final float px) {
        Object[] os = {new Float(px)};
        ChangeQuickRedirect changeQuickRedirect = DensityConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 9243429)) {
            return (Float) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 9243429);
        }
        // Float version of pxToDp; the result is cast back to float.
        return px / DensityUtils.getDensity();
    }

}
