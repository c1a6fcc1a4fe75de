/*
 * Turns the outcome of a dynamic native library download into one SoLoadCallback result. Either
 * download callback first removes the pending timeout task from SoLoader's main handler, then
 * posts a runnable there that calls one of the two static notify methods. Both notify methods
 * share a one-element finished array as a guard: the first to run sets it and reports, and any
 * later call returns without reporting again. The failure path reports success only if the library
 * is already loaded. The success path can also report success from a remote source.
 */
package com.meituan.android.recce.so;

import com.meituan.android.loader.DynDownloadListener;
import com.meituan.android.recce.so.SoLoader.SoLoadCallback;
import com.meituan.android.recce.so.SoLoader.SoSource;

/**
 * 下载so后的回调 success false区别只在于要不要用fallback，所以可以抽象为同一个类来处理
 */
public class DynSoLoadCallback implements DynDownloadListener {
    public final Runnable timeoutTask;
    /**
     * A one-element array, so that several callbacks and runnables holding the same instance see
     * one shared, mutable done flag.
     */
    public final boolean[] finished;
    public final SoLoadCallback callback;

    public DynSoLoadCallback(Runnable timeoutTask, boolean[] finished, SoLoadCallback callback) {
        this.timeoutTask = timeoutTask;
        this.finished = finished;
        this.callback = callback;
    }

    public static void notifyDownloadSuccess(boolean[] finished, SoLoadCallback callback) {
        if (finished[0]) {
            return;
        }
        finished[0] = true;
        if (SoLoader.soLoadedFlag().get()) {
            callback.onLoadResult(true, SoSource.UnKnown, "");
        } else {
            callback.onLoadResult(false, null, "dynSoDownloadFail");
        }
    }

    public static void notifyLoadWithRemoteFallback(boolean[] finished, SoLoadCallback callback) {
        if (finished[0]) {
            return;
        }
        finished[0] = true;
        if (SoLoader.soLoadedFlag().get()) {
            callback.onLoadResult(true, SoSource.UnKnown, "");
        } else if (SoLoader.isSoAvailable("wasai_platform_dyn")) {
            callback.onLoadResult(true, SoSource.Remote, "");
        } else {
            callback.onLoadResult(false, null, "dynSoLoadFail");
        }
    }

    @Override
    public void onDynDownloadFailure() {
        // Removing the timeout first stops it from still running after the download has answered.
        SoLoader.mainHandler().removeCallbacks(timeoutTask);
        SoLoader.mainHandler().post(SoDownloadFallbackRunnable.create(finished, callback));
    }

    @Override
    public void onDynDownloadSuccess() {
        SoLoader.mainHandler().removeCallbacks(timeoutTask);
        SoLoader.mainHandler().post(SoLoadFallbackRunnable.create(finished, callback));
    }
}
