/*
 * Static yield check used between the tasks of an idle batch.
 */
package com.meituan.android.aurora;

import android.os.Build;
import android.os.Looper;

/**
 * Decides whether an idle batch may run another task or should yield to pending main-thread work.
 */
public final class SchedulerUtils {
    private SchedulerUtils() {
    }

    public static boolean canRunNext() {
        // Looper.getQueue and MessageQueue.isIdle exist from API 23 on, so older devices always
        // get true and a batch there never yields.
        if (Build.VERSION.SDK_INT >= 23) {
            return Looper.getMainLooper().getQueue().isIdle();
        }
        return true;
    }
}
