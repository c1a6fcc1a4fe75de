package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Passport helpers.
 */
public class Utils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
