/*
 * Caches the display's pixel width, height and density in static fields and returns them in pixels
 * or density-independent pixels. Each getter fills the cache lazily through initScreenSize the
 * first time it sees an unset value and a non-null context, so later calls may pass null and still
 * get the cached numbers. All methods share the same three fields, and initScreenSize overwrites
 * all three together. Every method first checks PatchProxy for a registered dispatch of its id and
 * returns that result if present.
 */
package com.meituan.android.recce.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dianping.networklog.Logan;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScreenUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Zero and null mean not yet measured; the getters use these sentinels to decide whether to
     * call initScreenSize again.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    public static Float density = null;

    static {
        PaladinFacade.recordId(-1155037034519538758L);
    }

    public static float getDensity(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ScreenUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 586941)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 586941);
        }
        if (density == null && context != null) {
            initScreenSize(context);
        }
        // Returns -1 when the density could not be read, for example when context was null on
        // every call so far.
        return density == null ? -1F : density;
    }

    public static int getScreenHeightDp(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ScreenUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9999997)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9999997);
        }
        if (screenHeight == 0 && context != null) {
            initScreenSize(context);
        }
        // If initialization never set density, 0 is returned; a zero height
        // alone does not retry once density is cached. Example: 2340 px at density 3.0 gives 780
        // dp.
        return density == null ? 0 : (int) (screenHeight / density);
    }

    public static int getScreenHeightPx(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ScreenUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14507229)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14507229);
        }
        if (screenHeight == 0 && context != null) {
            initScreenSize(context);
        }
        // Stays 0 if context is null or the metrics lookup threw, so callers must treat 0 as
        // unknown.
        return screenHeight;
    }

    public static int getScreenWidthDp(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ScreenUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11410210)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11410210);
        }
        if (screenWidth == 0 && context != null) {
            initScreenSize(context);
        }
        // Same conversion as the height: 1080 px at density 2.75 gives 392 dp after truncation.
        return density == null ? 0 : (int) (screenWidth / density);
    }

    public static int getScreenWidthPx(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ScreenUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 11814982)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 11814982);
        }
        if (screenWidth == 0 && context != null) {
            initScreenSize(context);
        }
        return screenWidth;
    }

    public static void initScreenSize(Context context) {
        ChangeQuickRedirect changeQuickRedirect = ScreenUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1061804)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1061804);
            return;
        }
        if (context == null) {
            return;
        }

        // Any failure, such as a missing window service, is caught and logged, leaving the cached
        // fields as they were so a later getter call can retry.
        try {
            StackTraceUtils.logMessage("screen utils init!");
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
            screenWidth = dm.widthPixels;
            // Density is assigned last, so a failure partway leaves it null and getDensity reports
            // -1.
            density = dm.density;
        } catch (Throwable tr) {
            Logan.w("ScreenUtils init crash! " + StackTraceUtils.getStackTraceString(tr), 3, new String[]{"Recce-Android"});
        }
    }
}
