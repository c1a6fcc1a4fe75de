/*
 * Gathers helpers for screen measurement, page-path checks and activity capture. Sizes come from
 * the activity's resources when an activity is given and from the system resources otherwise.
 * captureActivityScreen reports through CaptureCallback, while updateWindow and
 * convertFromTranslucent change the activity's window afterwards.
 */
package com.meituan.msc.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.lang.reflect.Method;

/** Screen sizes, window conversion and screen capture for the container. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Told the outcome of a capture. */
    public interface CaptureCallback {
        void onFailed();

        void onSuccess(Bitmap bitmap);
    }

    /**
     * System resources describe the device display, independent of any activity or app
     * configuration.
     */
    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Width of the screen the app's activity is on (the device screen without one). */
    public static int getScreenWidth(Activity activity, String appId) {
        return activity == null ? getDisplayMetrics().widthPixels : getScreenWidth(activity);
    }

    /**
     * Follows the same rule as the width: activity metrics when there is an activity, device
     * metrics otherwise, with appId ignored.
     */
    public static int getScreenHeight(Activity activity, String appId) {
        return activity == null ? getScreenHeight() : activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        // Looks up the platform dimension by name, and an id of 0 means it was not found, which
        // gives a height of 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5
        // + 0.5, which gives 28 px.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    /** A path can be opened when the app's config knows it as a page. */
    public static boolean isPathValid(AppRuntime runtime, String path) {
        // A null runtime or a missing config means invalid; otherwise the config's page list
        // decides.
        return runtime != null && runtime.getAppConfig() != null && runtime.getAppConfig().hasPage(path);
    }

    /** Draws the activity's decor view into a bitmap. */
    public static void captureActivityScreen(Activity activity, CaptureCallback callback) {
        try {
            View decor = activity.getWindow().getDecorView();
            // A decor view that has not been laid out has zero size, and createBitmap would throw
            // on it, so the capture fails early.
            if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
                callback.onFailed();
                return;
            }
            // ARGB_8888 keeps alpha at four bytes per pixel, so 1080x2340 needs about 10 MB.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            callback.onSuccess(bitmap);
        } catch (Throwable e) {
            MSCLogger.error("ScreenUtils", "captureActivityScreen", e);
            callback.onFailed();
        }
    }

    /** Gives the window an opaque background once the captured image covers it. */
    public static void updateWindow(Activity activity, Window window) {
        if (window != null) {
            // The activity argument is not used; only a non-null window is changed.
            window.setBackgroundDrawableResource(android.R.color.white);
        }
    }

    /** Turns a translucent activity opaque (hidden platform method, so taken by reflection). */
    public static void convertFromTranslucent(Activity activity) {
        try {
            // getDeclaredMethod looks the method up by name on Activity itself, and if the
            // platform hides or lacks it, the failure is only logged.
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable e) {
            MSCLogger.warn("ScreenUtils", "convertFromTranslucent failed", e.toString());
        }
    }
}
