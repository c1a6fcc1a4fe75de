/*
 * Computes the geometry of a half-screen page from a configured height, given either in dp or as a
 * fraction of the window height, and clamps it between bounds derived from the window.
 * getHalfPageLayout does all the arithmetic and returns both the top margin and the height. The
 * other two entry points read the configuration from Intent extras or from a PageTransition and
 * return only the top margin. Every method first asks PatchProxy whether a Robust patch is
 * registered and, if so, returns the patched result instead.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.msc.common.utils.IntentUtils;
import com.meituan.msc.common.utils.ScreenUtils;
import com.meituan.msc.common.utils.StatusBarUtils;
import com.meituan.msc.modules.page.transition.PageTransition;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HalfPageUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2679973232694844465L);
    }

    /**
     * Result pair in pixels, as filled in by getHalfPageLayout, where topMargin is the window
     * height minus pageHeight.
     */
    public static class HalfPageLayout {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int topMargin;
        public int pageHeight;

        public HalfPageLayout(int topMargin, int pageHeight) {
            Object[] args = {new Integer(topMargin), new Integer(pageHeight)};
            ChangeQuickRedirect changeQuickRedirect = HalfPageLayout.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1413697)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1413697);
                return;
            }
            this.topMargin = topMargin;
            this.pageHeight = pageHeight;
        }
    }

    public static HalfPageLayout getHalfPageLayout(Context context, int configPageHeight, float configPageHeightPercent) {
        Object[] args = {context, new Integer(configPageHeight), new Float(configPageHeightPercent)};
        ChangeQuickRedirect changeQuickRedirect = HalfPageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 462751)) {
            return (HalfPageLayout) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 462751);
        }
        int windowHeight = 0;
        // Prefers the measured height of the Activity's content view. A view that has not been
        // laid out yet reports 0, which falls through to the screen-height estimate below, as does
        // any non-Activity context.
        if (context instanceof Activity) {
            View view = ((Activity) context).findViewById(android.R.id.content);
            windowHeight = (view != null && view.getHeight() > 0) ? view.getHeight() : 0;
        }
        if (windowHeight <= 0) {
            windowHeight = ScreenUtils.getScreenHeight() - StatusBarUtils.getStatusBarHeight(context);
        }
        // Worked example: a 2000px window, an 80px status bar and 12dp = 36px give 600 and 1884.
        // The swap below then makes the range run from 600 to 1884, that is from 30% of the window
        // up to just under the status bar.
        int maxHeight = (int) (0.3d * windowHeight);
        int minHeight = windowHeight - ScreenUtils.getStatusBarHeight() - ScreenUtils.dp2px(12);
        // keep maxHeight as the larger of the two bounds
        if (maxHeight <= minHeight) {
            int tmp = maxHeight;
            maxHeight = minHeight;
            minHeight = tmp;
        }
        int pageHeight;
        // A positive percent takes precedence over a positive dp height. With neither set,
        // pageHeight stays 0 and takes the default below.
        if (configPageHeightPercent > 0) {
            pageHeight = (int) (windowHeight * configPageHeightPercent);
        } else if (configPageHeight > 0) {
            pageHeight = ScreenUtils.dp2px(configPageHeight);
        } else {
            pageHeight = 0;
        }
        if (pageHeight <= 0) {
            // The default path is not clamped: with 51dp = 153px and a 2000px window, the page is
            // 1847px tall and leaves a 153px top margin.
            pageHeight = windowHeight - ScreenUtils.dp2px(51);
        } else {
            // Example: a percent of 0.2 on a 2000px window gives 400, which is raised to the 600
            // minimum, so topMargin becomes 1400.
            if (pageHeight > maxHeight) {
                pageHeight = maxHeight;
            } else if (pageHeight < minHeight) {
                pageHeight = minHeight;
            }
        }
        int topMargin = windowHeight - pageHeight;
        MSCLogger.log("HalfPageUtils",
                "configPageHeight is:", configPageHeight,
                "configPageHeightPercent is:", configPageHeightPercent,
                "windowHeight is:", windowHeight,
                "minHeight is:", minHeight,
                "maxHeight is:", maxHeight,
                "pageHeight is:", pageHeight,
                "topMargin is:", topMargin
        );
        return new HalfPageLayout(topMargin, pageHeight);
    }

    public static int getHalfPageHeight(Context context, Intent intent) {
        Object[] args = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = HalfPageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10435570)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10435570);
        }
        // Reads the mscHalfPageHeight (dp) and mscHalfPageHeightPercent extras, each defaulting to
        // 0, and returns the top margin rather than the page height.
        return getHalfPageLayout(context, IntentUtils.getIntExtra(intent, "mscHalfPageHeight", 0), IntentUtils.getFloatExtra(intent, "mscHalfPageHeightPercent", 0.0f)).topMargin;
    }

    public static int getTransitionHalfPageHeight(Context context, PageTransition transition) {
        Object[] args = {context, transition};
        ChangeQuickRedirect changeQuickRedirect = HalfPageUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7192336)) {
            return (Integer) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7192336);
        }
        int configPageHeight;
        float configPageHeightPercent;
        // A null transition counts as no configuration, which yields the unclamped default layout.
        if (transition != null) {
            configPageHeight = transition.halfPageHeight;
        } else {
            configPageHeight = 0;
        }
        if (transition != null) {
            configPageHeightPercent = transition.halfPageHeightPercent;
        } else {
            configPageHeightPercent = 0.0f;
        }
        return getHalfPageLayout(context, configPageHeight, configPageHeightPercent).topMargin;
    }
}
