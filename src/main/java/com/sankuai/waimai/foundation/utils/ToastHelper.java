/*
 * Wraps Toast.makeText with LENGTH_SHORT for either a resource id or a string. String toasts are
 * also skipped for null or empty text, and showTipText behaves exactly like showToastText.
 */
package com.sankuai.waimai.foundation.utils;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows short toasts and tips on an activity; a null or finishing activity shows nothing.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void showToastRes(Activity activity, int resId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // resId is not checked here; Toast.makeText resolves it against the activity's resources.
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(Activity activity, String text) {
        if (activity == null || activity.isFinishing() || text == null || text.isEmpty()) {
            return;
        }
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static void showTipText(Activity activity, String text) {
        showToastText(activity, text);
    }
}
