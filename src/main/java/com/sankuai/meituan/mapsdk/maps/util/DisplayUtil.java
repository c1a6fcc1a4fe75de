/*
 * Looks up screen information from an Android Context: getDisplay picks a WindowManager and
 * returns its default Display, getRealScreenSize reads the full display size through that Display,
 * and getStatusBarHeight forwards the context to DeviceLevelUtils. Each method first lets
 * PatchProxy take over the call when a patch is present, and then the body below does not run.
 */
package com.sankuai.meituan.mapsdk.maps.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.sankuai.meituan.mapfoundation.device.DeviceLevelUtils;

public class DisplayUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-6015399241093032000L);
    }

    public static Display getDisplay(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = DisplayUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 4792966)) {
            return (Display) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 4792966);
        }
        Display display = null;

        WindowManager wm = null;
        // An Activity supplies its own WindowManager; any other Context, such as the application,
        // is asked for the window system service instead.
        if (context instanceof Activity) {
            wm = ((Activity) context).getWindowManager();
        } else {
            wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        if (wm != null) {
            display = wm.getDefaultDisplay();
        }

        // Stays null when no WindowManager was obtained, so callers must handle a null Display.
        return display;
    }

    public static Point getRealScreenSize(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = DisplayUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 1608450)) {
            return (Point) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 1608450);
        }
        Display display = getDisplay(context);
        Point size = new Point();
        // With no Display the new Point keeps its default fields, so the result is (0, 0) rather
        // than null.
        if (display != null) {
            display.getRealSize(size);
        }

        return size;
    }

    public static int getStatusBarHeight(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = DisplayUtil.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 12314814)) {
            return (Integer) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 12314814);
        }
        // Returns whatever int getDeviceLevel yields for this context, with no conversion.
        return DeviceLevelUtils.getDeviceLevel(context);
    }
}
