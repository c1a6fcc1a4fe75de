/*
 * Calls SoLoader.onTimeout with the shared finished flag and callback when run, so a timeout can
 * be scheduled as a task that holds the same flag instance as the download callbacks.
 */
package com.meituan.android.recce.so;

import com.meituan.android.recce.so.SoLoader.SoLoadCallback;

public final class SoLoadRunnable implements Runnable {
    public final boolean[] finished;
    public final SoLoadCallback callback;

    public SoLoadRunnable(boolean[] finished, SoLoadCallback callback) {
        this.finished = finished;
        this.callback = callback;
    }

    public static Runnable create(boolean[] finished, SoLoadCallback callback) {
        return new SoLoadRunnable(finished, callback);
    }

    @Override
    public void run() {
        SoLoader.onTimeout(finished, callback);
    }
}
