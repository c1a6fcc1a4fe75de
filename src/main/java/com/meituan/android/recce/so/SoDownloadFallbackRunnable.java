/*
 * Defers DynSoLoadCallback.notifyDownloadSuccess to whatever handler runs it, carrying the shared
 * finished flag and the callback. DynSoLoadCallback posts it on download failure, so it reports
 * success only if the library is already loaded.
 */
package com.meituan.android.recce.so;

import com.meituan.android.recce.so.SoLoader.SoLoadCallback;

public final class SoDownloadFallbackRunnable implements Runnable {
    public final boolean[] finished;
    public final SoLoadCallback callback;

    public SoDownloadFallbackRunnable(boolean[] finished, SoLoadCallback callback) {
        this.finished = finished;
        this.callback = callback;
    }

    public static Runnable create(boolean[] finished, SoLoadCallback callback) {
        return new SoDownloadFallbackRunnable(finished, callback);
    }

    @Override
    public void run() {
        DynSoLoadCallback.notifyDownloadSuccess(finished, callback);
    }
}
