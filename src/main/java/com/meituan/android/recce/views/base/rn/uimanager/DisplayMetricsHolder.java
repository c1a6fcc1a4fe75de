/*
 * Two static snapshots and getters with fallbacks; nothing is computed until initDisplayMetrics
 * runs.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * The display metrics Recce lays pages out with: the app window's and the whole screen's (the
 * screen's include system bars). Filled by initDisplayMetrics; until then the system's are used.
 */
public final class DisplayMetricsHolder {
    /**
     * Volatile so a snapshot assigned on one thread is seen fully filled by getters on another.
     */
    private static volatile DisplayMetrics windowDisplayMetrics;
    private static volatile DisplayMetrics screenDisplayMetrics;

    private DisplayMetricsHolder() {
    }

    public static void initDisplayMetrics(Context context) {
        DisplayMetrics window = new DisplayMetrics();
        // setTo copies the fields, so later changes to the resources' metrics leave the snapshot
        // alone.
        window.setTo(context.getResources().getDisplayMetrics());
        windowDisplayMetrics = window;

        DisplayMetrics screen = new DisplayMetrics();
        // Starts as the window copy, so with no WindowManager or display the screen metrics equal
        // the window's.
        screen.setTo(window);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm == null ? null : wm.getDefaultDisplay();
        if (display != null) {
            display.getRealMetrics(screen);
        }
        screenDisplayMetrics = screen;
    }

    public static DisplayMetrics getWindowDisplayMetrics() {
        DisplayMetrics metrics = windowDisplayMetrics;
        // Before initDisplayMetrics the system resources' metrics are returned, and screen reads
        // fall through to them too.
        return metrics != null ? metrics : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    public static DisplayMetrics getScreenDisplayMetrics() {
        DisplayMetrics metrics = screenDisplayMetrics;
        return metrics != null ? metrics : getWindowDisplayMetrics();
    }
}
