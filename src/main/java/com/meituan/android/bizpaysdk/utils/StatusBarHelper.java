/*
 * Lays the activity's content out behind the status bar, then paints the bar with the given color.
 * setSystemUiVisibility replaces any system UI flags that were set earlier.
 */
package com.meituan.android.bizpaysdk.utils;

import android.app.Activity;
import android.view.View;

import com.meituan.android.paladin.PaladinFacade;

public class StatusBarHelper {


    static {
        PaladinFacade.recordId(-1733364537772608209L);
    }


    public static void setStatusBarColor2(Activity activity, int color) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        activity.getWindow().setStatusBarColor(color);
    }
}
