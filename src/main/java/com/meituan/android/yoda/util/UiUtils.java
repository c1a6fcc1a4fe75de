/*
 * Small view and window helpers. Screen size and status bar height are read once and then served
 * from public static caches, which nothing here ever clears, so a later size change is not picked
 * up. The other helpers assign view ids, hide the keyboard, tint indeterminate progress bars, test
 * whether an activity is gone and set the soft input mode.
 */
package com.meituan.android.yoda.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;

public class UiUtils {
    public static int[] cachedScreenSize = null;
    public static int cachedStatusBarHeight = 0;
    public static int[] cachedSizeBackup = null;

    /**
     * Returns the shared cached array itself, so a caller that writes into it changes what every
     * later call sees. The first call fixes width and height for the life of the process.
     */
    public static int[] getScreenSize(Context context) {
        if (cachedScreenSize != null) {
            return cachedScreenSize;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        cachedScreenSize = new int[2];

        cachedScreenSize[0] = metrics.widthPixels;
        cachedScreenSize[1] = metrics.heightPixels;

        return cachedScreenSize;
    }

    public static int getStatusBarHeight(Context context) {
        // A height of 0 counts as not cached, so when the resource lookup fails every call repeats
        // the lookup and returns 0.
        if (cachedStatusBarHeight > 0) {
            return cachedStatusBarHeight;
        }

        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if(resId > 0) {
            cachedStatusBarHeight = resources.getDimensionPixelSize(resId);
        }

        return cachedStatusBarHeight;
    }

    //返回 View 的 id，没有 id 时先生成一个
    public static int getViewId(View view) {
        if (null == view) {
            return -1;
        }
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        // The hashCode fallback is taken only if the id is still NO_ID after generateViewId was
        // assigned. A null view gives -1.
        return (view.getId() != View.NO_ID) ? view.getId() : view.hashCode();
    }

    //隐藏键盘
    public static void hideSoftInput(View view) {
        try {
            InputMethodManager manager = (InputMethodManager) view.getContext().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // isActive is checked first so nothing is sent when no view is using the input method.
            // Any failure, including one from a null view, is swallowed by the catch below.
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        } catch (Throwable e) {
            // don't breakdown
        }
    }

    //进度条着色
    public static void tintProgressBar(ProgressBar view, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            view.getIndeterminateDrawable().setTint(color);
        } else {
            Drawable tintingDrawable = DrawableUtils.tintDrawable(view.getIndeterminateDrawable(), color, PorterDuff.Mode.SRC_IN);
            if (tintingDrawable != null) {
                view.setIndeterminateDrawable(tintingDrawable);
            }
        }
    }

    public static boolean isActivityGone(Activity activity) {
        // Null counts as gone, so callers can guard UI work with a single check.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static void setSoftInputMode(Window window, int softInputMode) {
        if (window != null) {
            window.setSoftInputMode(softInputMode);
        }
    }
}
