/*
 * Helpers for the Android main thread: a check of the calling thread, and posting of tasks through
 * one lazily created main-looper Handler, with a task's failure caught and logged.
 */
package com.meituan.msc.jse.bridge;

import android.os.Handler;
import android.os.Looper;

import com.meituan.msc.modules.reporter.MSCLogger;

/** Main (UI) thread helpers. */
public final class UiThreadUtil {
    private static volatile Handler mainHandler;

    private UiThreadUtil() {
    }

    public static boolean isOnUiThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    private static void post(Runnable runnable) {
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // Handler, and the lock ensures only one Handler is ever created.
        if (mainHandler == null) {
            synchronized (UiThreadUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    /** Runs the task on the UI thread; an exception it throws is logged instead of crashing. */
    public static void runOnUiThreadSafe(final Runnable runnable) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    MSCLogger.error("UiThreadUtil", "task failed", e);
                }
            }
        });
    }
}
