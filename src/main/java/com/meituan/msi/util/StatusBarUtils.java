/*
 * Switches an activity's status bar icons between dark and light by changing the window's system
 * UI flags.
 */
package com.meituan.msi.util;

import android.app.Activity;
import android.os.Build;
import android.util.Pair;
import android.view.View;

/** Status bar appearance of an activity. */
public class StatusBarUtils {
    /** Dark status bar icons when light is true; (true, "") on success, (false, reason) otherwise. */
    public static Pair<Boolean, String> setStatusBarStyleLight(Activity activity, boolean light) {
        if (activity == null || activity.getWindow() == null) {
            return new Pair<>(false, "activity is null");
        }
        // The light status bar flag exists only from API 23, so older systems report failure
        // instead of ignoring the request.
        if (Build.VERSION.SDK_INT < 23) {
            return new Pair<>(false, "not supported below Android 6");
        }
        try {
            View decor = activity.getWindow().getDecorView();
            // The flags are read, changed and written back, so that other system UI flags stay as
            // they were.
            int flags = decor.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
            return new Pair<>(true, "");
        } catch (Exception e) {
            // String.valueOf turns a null message into "null", so the reason is never null.
            return new Pair<>(false, String.valueOf(e.getMessage()));
        }
    }
}
