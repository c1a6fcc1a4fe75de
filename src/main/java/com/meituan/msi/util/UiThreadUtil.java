/*
 * Runs work on the main thread through one shared handler: immediately when the caller is already
 * there, otherwise posted, with delayed posting and cancelling by runnable.
 */
package com.meituan.msi.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main (UI) thread. */
public class UiThreadUtil {
    /**
     * Bound to the main looper when the class loads, so it works whichever thread first uses the
     * class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs now when already on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs synchronously, before this method returns, so callers must not assume the work
            // is deferred.
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    public static void remove(Runnable runnable) {
        // Removes every pending post of this exact runnable instance; an equal but different
        // instance is not matched.
        MAIN.removeCallbacks(runnable);
    }
}
