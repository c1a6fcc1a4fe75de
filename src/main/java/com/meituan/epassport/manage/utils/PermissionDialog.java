/*
 * Each showPermissionDialog call builds a fresh AlertDialog and keeps the last one for
 * isDialogShowing. Tapping the positive button opens the system app-details settings for this
 * package.
 */
package com.meituan.epassport.manage.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/** Explains a refused permission and offers to open the app's settings page to grant it. */
public class PermissionDialog {
    public final Activity activity;
    /**
     * Passed to setCancelable; false keeps back presses and outside taps from dismissing the
     * dialog.
     */
    public final boolean cancelable;
    public AlertDialog dialog;

    public PermissionDialog(Activity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void showPermissionDialog(String title, String message) {
        // A missing or finishing activity cannot show a dialog, so the call does nothing then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null or empty title or message falls back to built-in Chinese text; the negative
        // button only dismisses.
        dialog = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(title) ? "权限未开启" : title)
                .setMessage(TextUtils.isEmpty(message) ? "请在系统设置中开启相机和存储权限" : message)
                .setCancelable(cancelable)
                .setPositiveButton("去设置", (d, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }
}
