/*
 * A LoadListener that, on completion, calls SoLoader.loadWithDownload with everything it was built
 * with: a timeout task, the shared finished flag, the result callback and a download request. The
 * flag array is passed as the same instance rather than a copy, so any code it reaches sees a flag
 * set elsewhere.
 */
package com.meituan.android.recce.so;

import com.meituan.android.loader.DownloadRequest;
import com.meituan.android.loader.LoadListener;
import com.meituan.android.recce.so.SoLoader.SoLoadCallback;

public final class SoLoadTask implements LoadListener {
    /**
     * Kept as the same instance so that whoever posts it can later remove exactly this task from a
     * handler.
     */
    public final Runnable timeoutTask;
    public final boolean[] finished;
    public final SoLoadCallback callback;
    public final DownloadRequest downloadCallback;

    public SoLoadTask(Runnable timeoutTask, boolean[] finished, SoLoadCallback callback, DownloadRequest downloadCallback) {
        this.timeoutTask = timeoutTask;
        this.finished = finished;
        this.callback = callback;
        this.downloadCallback = downloadCallback;
    }

    public static LoadListener create(Runnable timeoutTask, boolean[] finished, SoLoadCallback callback, DownloadRequest downloadCallback) {
        return new SoLoadTask(timeoutTask, finished, callback, downloadCallback);
    }

    @Override
    public void onComplete() {
        SoLoader.loadWithDownload(timeoutTask, finished, callback, downloadCallback);
    }
}
