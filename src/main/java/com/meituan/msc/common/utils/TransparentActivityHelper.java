/*
 * Puts a transparent background drawable on an activity's window so the screen behind the activity
 * shows through. The activity must not be null, because getWindow is called on it directly.
 */
package com.meituan.msc.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

/** Prepares a transparent (half page) activity's window before its content is created. */
public final class TransparentActivityHelper {
    private TransparentActivityHelper() {
    }

    public static void beforeCreate(Activity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
