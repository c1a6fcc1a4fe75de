/*
 * Sets up an activity's window so the soft keyboard resizes the page instead of covering it, and
 * so the window draws its own system bar backgrounds. A null activity or window leaves everything
 * unchanged.
 */
package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up of a page opened from outside the app: the keyboard resizes the page, which is
 * drawn behind a coloured status bar.
 */
public final class MRNWindowUtils {
    private MRNWindowUtils() {
    }

    public static void setupWindow(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
