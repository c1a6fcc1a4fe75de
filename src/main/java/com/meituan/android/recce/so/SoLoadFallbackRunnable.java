/*
 * Runnable form of DynSoLoadCallback.notifyLoadWithRemoteFallback, posted after a successful
 * download; it reports loaded, remote-available or failure at most once, guarded by the shared
 * finished flag.
 */
package com.meituan.android.recce.so;

import com.meituan.android.recce.so.SoLoader.SoLoadCallback;

public final class SoLoadFallbackRunnable implements Runnable {
    public final boolean[] finished;
    public final SoLoadCallback callback;

    public SoLoadFallbackRunnable(boolean[] finished, SoLoadCallback callback) {
        this.finished = finished;
        this.callback = callback;
    }

    public static Runnable create(boolean[] finished, SoLoadCallback callback) {
        return new SoLoadFallbackRunnable(finished, callback);
    }

    @Override
    public void run() {
        DynSoLoadCallback.notifyLoadWithRemoteFallback(finished, callback);
    }
}
