/*
 * Routes work to the main thread through one Handler bound to the main looper.
 */
package com.sankuai.meituan.location.core.utils;

import android.os.Handler;
import android.os.Looper;

/** Main-thread helper of the location SDK. */
public final class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /** Runs at once on the main thread, else posts there. */
    public static void runOnMainThread(Runnable r) {
        if (r == null) {
            return;
        }
        // On the main thread the runnable finishes before this returns; from other threads it runs
        // later, in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
