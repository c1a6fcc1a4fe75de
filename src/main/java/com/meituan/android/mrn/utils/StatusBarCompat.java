/*
 * Adds the flag that lets a window paint its own system bar backgrounds, which a page must have
 * before it sets a status bar colour. A null activity or window is ignored.
 */
package com.meituan.android.mrn.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Readies a window so the page can colour its status bar.
 */
public final class StatusBarCompat {
    private StatusBarCompat() {
    }

    public static void prepareStatusBar(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
