/*
 * Deprecated load callbacks: start with total size, progress against that size, completion path,
 * cancellation and failure.
 */
package com.meituan.android.downloadmanager.callback;

@Deprecated
public interface LoadCallback {
    /**
     * load start
     */
    void onLoadStart(long size);

    void onLoadProgress(long current, long size);

    void onLoadComplete(String path);

    void onLoadCancel();

    void onLoadFail();
}
