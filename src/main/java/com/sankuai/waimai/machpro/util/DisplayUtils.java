/*
 * Measures display geometry. It finds out whether a navigation bar exists and shows by comparing
 * the real display size with the app's area, reads the bar height from the system dimension, and
 * computes the app width from its configuration. It also exposes two static caches of display
 * metrics, window and real screen; their getters throw NullPointerException while those fields are
 * still null.
 */
package com.sankuai.waimai.machpro.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DisplayUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    //缓存WindowManager的DisplayMetrics
    public static DisplayMetrics windowMetrics;
    /**
     * Real-screen metrics read by getDensity, getRealHeight and getRealWidth; nothing in this
     * class assigns it.
     */
    public static DisplayMetrics screenMetrics;

    static {
        PaladinFacade.recordId(8250058268245305729L);
    }

    /**
     * 判断当前手机是否有底栏，或者说底栏是否被显示
     *
     * @param activity 当前Activity实例
     * @return 有底栏或底栏显示时则返回true，无底栏或底栏隐藏时返回false
     */
    public static boolean hasNavigationBar(Activity activity) {
        Object[] objects = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect = DisplayUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 9437638)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 9437638);
        }
        // activity must be non-null; real metrics include system decorations and getMetrics does
        // not, so any positive gap counts as a bar.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(mDisplayMetrics);
        int heightDifference = mDisplayMetrics.heightPixels;
        int widthDifference = mDisplayMetrics.widthPixels;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        heightDifference -= displayMetrics.heightPixels;
        widthDifference -= displayMetrics.widthPixels;
        // For example, a real height of 2340 and an app height of 2214 give a gap of 126, so the
        // result is true.
        return (widthDifference > 0 || heightDifference > 0);
    }

    /**
     * 获取底栏高度
     *
     * @param activity 当前Activity实例
     * @return 成功时返回底栏高度，失败时或底栏不存在或被隐藏时返回0
     */
    public static int getNavigationBarHeight(Activity activity) {
        Object[] objects = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect = DisplayUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 9678009)) {
            return (int) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 9678009);
        }
        // The bar must both count as visible and show a size gap; a null activity gives 0.
        if (activity != null && DisplayUtils.isNavigationBarVisible(activity) && DisplayUtils.hasNavigationBar(activity)) {
            Resources resources = activity.getResources();
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            // This tests only that the config_showNavigationBar resource exists, not its boolean
            // value.
            if (id != 0) {
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                return resources.getDimensionPixelSize(resourceId);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public static int getContextWidthPx() {
        Object[] objects = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = DisplayUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 2921460)) {
            return (int) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 2921460);
        }
        int screeWidth = 0;
        Context context = AppContextHolder.getContext();
        if (context != null) {
            Configuration configuration = context.getResources().getConfiguration();
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Converts the configuration width in dp to pixels, truncating; for example, 360 dp at
            // density 3.0 gives 1080, and a missing app context gives 0.
            int ucDpi = (int) (configuration.screenWidthDp * displayMetrics.density);
            screeWidth = ucDpi;
        }
        return screeWidth;

    }

    /**
     * 判断当前的底栏是否被显示
     *
     * @param activity 当前运行Activity，用于获取底栏高度减去屏幕高度，如果有值则判断为显示
     * @return 当屏幕的高度大于实际高度时将返回true
     */
    public static boolean isNavigationBarVisible(Activity activity) {
        Object[] objects = new Object[]{activity};
        ChangeQuickRedirect changeQuickRedirect = DisplayUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, changeQuickRedirect, 11037657)) {
            return (boolean) PatchProxy.accessDispatch(objects, null, changeQuickRedirect, 11037657);
        }
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        boolean isVisible = false;
        Point realPoint = new Point();
        display.getRealSize(realPoint);
        Configuration cfg = activity.getResources().getConfiguration();
        Boolean isLandscape = (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE);
        View decorView = activity.getWindow().getDecorView();

        if (isLandscape) {
            View contentView = decorView.findViewById(android.R.id.content);
            // In landscape the bar counts as visible when the content view is narrower than the
            // real width; before layout the content width is 0, so this reads as visible.
            isVisible = (realPoint.x != (contentView.getWidth()));
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            // In portrait the gap below the visible frame must lie strictly between 10 dp and 100
            // dp; at density 3 that is 30 to 300 px, so a 126 px gap counts as a bar.
            isVisible = ((ErrorReporter.dp2px(10)) < (realPoint.y - rect.bottom)) && ((realPoint.y - rect.bottom) < (ErrorReporter.dp2px(100)));
        }
        return isVisible;
    }

    /**
     * 获取缓存的density
     */
    public static float getDensity() {
        return screenMetrics.density;
    }

    /**
     * 获取缓存的windowHeight
     */
    public static int getWindowHeight() {
        return windowMetrics.heightPixels;
    }

    /**
     * 获取缓存的windowWidth
     */
    public static int getWindowWidth() {
        return windowMetrics.widthPixels;
    }

    /**
     * 获取缓存的realHeight
     */
    public static int getRealHeight() {
        return screenMetrics.heightPixels;
    }

    /**
     * 获取缓存的realWidth
     */
    public static int getRealWidth() {
        return screenMetrics.widthPixels;
    }
}
