/*
 * Static display helpers: cached density and dp-to-pixel conversion, and orientation names built
 * from a configuration orientation plus the activity's display rotation. Also provides real
 * display metrics and the system navigation bar height. Density is read once from the context
 * supplied by MsiEnvironment.
 */
package com.meituan.msi.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.meituan.msi.MsiEnvironment;

public class DisplayUtils {
    /**
     * Zero means not yet read. getDensity fills it on first call and reuses it afterwards.
     */
    public static float density = 0f;

    public static float getDensity() {
        if (density != 0f) {
            return density;
        }
        final DisplayMetrics displayMetrics = getAppContext().getResources().getDisplayMetrics();
        density = displayMetrics.density;
        return density;
    }

    /**
     *  landscape：横屏模式
     *  landscape-inverted：反向横屏模式
     *  portrait：竖屏模式
     *  portrait-inverted：反向竖屏模式
     *  unspecified：未指定
     **/
    public static String landscape = "landscape";
    public static String landscapeInverted = "landscape-inverted";
    public static String portrait = "portrait";
    public static String portraitInverted = "portrait-inverted";
    public static String unspecified = "unspecified";

    public static String getOrientation(int orientation, Activity activity) {
        // Stays ROTATION_0 when the activity or its display is unavailable, which yields the
        // non-inverted names.
        int currentOrientation = 0;
        if (activity != null && activity.getWindowManager() != null && activity.getWindowManager().getDefaultDisplay() != null) {
            currentOrientation = activity.getWindowManager().getDefaultDisplay().getRotation();
        }
        // Only ROTATION_270 marks landscape as inverted and only ROTATION_180 marks portrait as
        // inverted. For example, landscape at ROTATION_90 gives landscape, and at ROTATION_270
        // gives landscape-inverted.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (currentOrientation == Surface.ROTATION_270) {
                return landscapeInverted;
            }
            return landscape;
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (currentOrientation == Surface.ROTATION_180) {
                return portraitInverted;
            }
            return portrait;
        } else {
            return unspecified;
        }
    }

    public static String getOrientationName(int orientation) {
        // Unlike getOrientation, every value other than landscape, including undefined, maps to
        // portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? landscape : portrait;
    }

    public static DisplayMetrics getDisplayMetrics2(Context context) {
        if (context == null) {
            return null;
        }
        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
        // A copy is filled so the shared resource metrics are not overwritten. getRealMetrics then
        // replaces the sizes with the full display size.
        DisplayMetrics dm = new DisplayMetrics();
        dm.setTo(displaymetrics);
        // 使用getRealMetrics获取真实显示尺寸
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        try {
            int result = 0;
            // Looks up the platform's own dimension by name. A zero id means none is defined, and
            // 0 is returned.
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 0;
    }

    public static int dpToPx(float dpValue) {
        // Adding 0.5 before truncation rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.75 is 27.5 + 0.5 = 28.0, giving 28.
        return (int) (dpValue * getDensity() + 0.5f);
    }

    public static Context getAppContext() {
        return MsiEnvironment.getContext();
    }

}
