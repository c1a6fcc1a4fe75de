/*
 * Reads the default display's rotation and pixel size through the window manager service. Rotation
 * falls back to 0 when the context, manager or display is missing, and size is null for a null
 * context.
 */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class DisplayUtils {
    public static int getDisplayRotation(Context context) {
        // Every missing piece gives 0, the same value as an unrotated display, so callers cannot
        // tell a lookup failure from a real zero rotation.
        if (context == null) {
            return 0;
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null || manager.getDefaultDisplay() == null) {
            return 0;
        }
        return manager.getDefaultDisplay().getRotation();
    }

    public static Point getDisplaySize(Context context) {
        Point point = null;
        if (context != null) {
            point = new Point();
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            manager.getDefaultDisplay().getSize(point);
        }
        return point;
    }
}
