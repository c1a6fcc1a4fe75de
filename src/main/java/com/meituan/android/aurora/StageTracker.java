/*
 * Keeps one static timestamp for the end of the T2 stage, readable from any thread.
 */
package com.meituan.android.aurora;

import android.os.SystemClock;

/**
 * Remembers when the homeLoaded (T2) stage finished.
 */
public final class StageTracker {
    /**
     * A value of -1 means T2 has not finished yet; the field is volatile so other threads see the
     * update.
     */
    public static volatile long t2FinishedAt = -1;

    private StageTracker() {
    }

    public static void onT2Finished() {
        // uptimeMillis does not count deep sleep, and a second call overwrites the earlier time.
        t2FinishedAt = SystemClock.uptimeMillis();
        if (AuroraScheduler.isDebug()) {
            System.out.println("AuroraLogger>>>T2 finished at " + t2FinishedAt);
        }
    }
}
