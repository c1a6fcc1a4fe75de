/*
 * Shows a short toast from any thread by posting it to the main looper, and silently skips a null
 * context, null text, or an activity that is already finishing.
 */
package com.sankuai.android.share.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts of the share SDK, shown on the main thread. */
public final class ShareToastUtils {
    private ShareToastUtils() {
    }

    public static void showToast(final Context context, final String text) {
        if (context == null || text == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // A new main-looper Handler lets background callers show the toast; the finishing check
        // runs before the post, not when the toast is shown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
