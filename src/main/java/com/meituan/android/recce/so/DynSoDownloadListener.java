/*
 * Turns the outcome of a dynamic so download into at most one result on the shared callback. Both
 * download hooks remove the pending timeout Runnable from DynSoLoader's handler and post a
 * follow-up Runnable to it, so the result is decided on that handler's thread. The first slot of
 * the flags array marks that a result was delivered, and both static handlers return early once it
 * is set.
 */
package com.meituan.android.recce.so;

import com.meituan.android.loader.DynDownloadListener;

/**
 * 动态库下载监听
 */
public class DynSoDownloadListener implements DynDownloadListener {

    public final Runnable timeoutTask;
    public final boolean[] flags;
    public final DynSoLoader.DynSoLoadCallback callback;

    public DynSoDownloadListener(final Runnable runnable, final boolean[] flags,
                                 final DynSoLoader.DynSoLoadCallback dynSoLoadCallback) {
        this.timeoutTask = runnable;
        this.flags = flags;
        this.callback = dynSoLoadCallback;
    }

    /**
     * so下载失败后回调结果
     */
    public static void handleDownloadFailure(boolean[] flags,
                                             DynSoLoader.DynSoLoadCallback dynSoLoadCallback) {
        // flags[0] 保证结果只回调一次
        if (flags[0]) {
            return;
        }
        // Set before calling back, so any later handler sharing this array sees the result as
        // delivered even if the callback throws.
        flags[0] = true;
        // A download failure is still reported as success when DynSoLoader's loaded flag is set;
        // the source is then UnKnown.
        if (DynSoLoader.getLoadedFlag().get()) {
            dynSoLoadCallback.onLoadResult(true, DynSoLoader.DynSoSource.UnKnown, "");
        } else {
            dynSoLoadCallback.onLoadResult(false, null, "dynSoDownloadFail");
        }
    }

    /**
     * so下载成功后回调加载结果
     */
    public static void handleLoadFallback(boolean[] flags,
                                          DynSoLoader.DynSoLoadCallback dynSoLoadCallback) {
        if (flags[0]) {
            return;
        }
        flags[0] = true;
        if (DynSoLoader.getLoadedFlag().get()) {
            dynSoLoadCallback.onLoadResult(true, DynSoLoader.DynSoSource.UnKnown, "");
        } else if (DynSoLoader.isLibLoaded("wasai_platform_dyn")) {
            dynSoLoadCallback.onLoadResult(true, DynSoLoader.DynSoSource.Remote, "");
        } else {
            dynSoLoadCallback.onLoadResult(false, null, "dynSoLoadFail");
        }
    }

    @Override
    public void onDynDownloadFailure() {
        // Removing the timeout callback first stops it from firing after the download has already
        // answered.
        DynSoLoader.getHandler().removeCallbacks(timeoutTask);
        DynSoLoader.getHandler().post(DynSoDownloadFailureRunnable.create(flags, callback));
    }

    @Override
    public void onDynDownloadSuccess() {
        DynSoLoader.getHandler().removeCallbacks(timeoutTask);
        DynSoLoader.getHandler().post(DynSoSuccessRunnable.create(flags, callback));
    }
}
