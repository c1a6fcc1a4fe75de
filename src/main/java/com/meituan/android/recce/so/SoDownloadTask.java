/*
 * A LoadListener that, on completion, hands its stored DownloadRequest to SoLoader.downloadSo, so
 * the download step follows the load this listener is attached to.
 */
package com.meituan.android.recce.so;

import com.meituan.android.loader.DownloadRequest;
import com.meituan.android.loader.LoadListener;

public final class SoDownloadTask implements LoadListener {
    public final DownloadRequest downloadCallback;

    public SoDownloadTask(DownloadRequest downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public static LoadListener create(DownloadRequest downloadCallback) {
        return new SoDownloadTask(downloadCallback);
    }

    @Override
    public void onComplete() {
        SoLoader.downloadSo(downloadCallback);
    }
}
