/*
 * Converts density-independent sizes to pixels and reads the screen and status bar sizes, falling
 * back to the application context from AppContextHolder when the caller passes null.
 */
package com.sankuai.waimai.foundation.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DisplayUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(3517333549166938979L);
    }

    /**
     * A null context falls back to the context returned by AppContextHolder.getContext().
     */
    public static int dip2px(Context context, float dipValue) {
        Object[] objArr = {context, new Float(dipValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 154798)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 154798)).intValue();
        }
        if (context == null) {
            context = com.meituan.android.singleton.AppContextHolder.getContext();
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px; for negative input the cast truncates
        // toward zero, so -10 dp gives -27.
        return (int) ((dipValue * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14626467)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14626467)).intValue();
        }
        if (context == null) {
            context = com.meituan.android.singleton.AppContextHolder.getContext();
        }
        // Pixel height from the display metrics of the context's resources.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11206353)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11206353)).intValue();
        }
        if (context == null) {
            context = com.meituan.android.singleton.AppContextHolder.getContext();
        }
        // Pixel width, read the same way as the height above.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12755038)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12755038)).intValue();
        }
        // Delegates to ViewUtils without the null fallback that the other methods here apply.
        return ViewUtils.getStatusBarHeight(context);
    }
}
