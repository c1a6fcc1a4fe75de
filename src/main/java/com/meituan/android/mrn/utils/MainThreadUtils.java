/*
 * Lets callers run, post, delay and cancel Runnables on the Android main thread. All of it goes
 * through one Handler bound to the main Looper, so cancelMainThreadTask only removes callbacks
 * posted through that same handler.
 */
package com.meituan.android.mrn.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadUtils {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        if (runnable == null) return;
        // On the main thread the runnable executes synchronously, before this method returns. From
        // any other thread it is queued and runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static boolean isMainThread() {
        // Compares thread identity, which stays correct even for code running inside a posted
        // callback.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void cancelMainThreadTask(Runnable runnable) {
        if (runnable != null) {
            mainHandler.removeCallbacks(runnable);
        }
    }

    public static void postMainThreadDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) return;
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
