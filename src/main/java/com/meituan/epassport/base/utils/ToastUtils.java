/*
 * Shows a centered message either as a platform Toast or through ToastManager, depending on the
 * Android version and whether notifications are enabled. Every show method ends up in
 * showToastWithView, and the Safely variants wrap it to swallow BadTokenException. Only Toasts
 * from the platform path are stored in lastToast, so cancelToast can dismiss only those.
 */
package com.meituan.epassport.base.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.rentenia.android.sellermp.R;

import java.lang.ref.WeakReference;

public class ToastUtils {

    /**
     * Held weakly so that remembering the last toast does not keep it, or its context, alive.
     */
    public static WeakReference<Toast> lastToast = new WeakReference<>(null);

    public static void cancelToast() {
        final Toast toast = lastToast.get();
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showToastWithView(Context context, String message, View view) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // On Android 7.0 and lower, with notifications allowed, a platform Toast with a custom
        // layout is used; the view argument is ignored on this path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N && NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            Toast toast = new Toast(context);
            View v = LayoutInflater.from(context).inflate(R.layout.epassport_center_toast, null);

            TextView textView = (TextView) v.findViewById(R.id.text);
            textView.setText(message);
            toast.setView(v);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
            lastToast = new WeakReference<>(toast);
        } else {
            // Otherwise the message is shown only when the context is an Activity that is not
            // finishing; an Application context or a finishing Activity shows nothing and raises
            // no error.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                ToastManager.ToastConfig config =
                        new ToastManager.ToastConfig();
                config.setText(message);
                if (view != null) {
                    config.setView(view);
                }
                config.setGravity(Gravity.CENTER);
                config.show(((Activity) context));
            }
        }
    }

    /**
     * 解决 token exception
     */
    public static void showToastSafely(Context context, String message) {
        // BadTokenException is raised when the window token is no longer valid, so the toast is
        // simply dropped.
        try {
            showToast(context, message);
        } catch (WindowManager.BadTokenException ex) {
            //ignore
        }
    }

    /**
     * 解决 token exception
     */
    public static void showToastWithViewSafely(Context context, String message, View view) {
        try {
            showToastWithView(context, message, view);
        } catch (WindowManager.BadTokenException ex) {
            //ignore
        }
    }

    public static void showToast(Context context, String message) {
        showToastWithView(context, message, null);
    }
}
