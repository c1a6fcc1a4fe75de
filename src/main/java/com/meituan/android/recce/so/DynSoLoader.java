/*
 * Tracks whether the host native library is loaded in one process-wide flag, and loads it through
 * DynLoader. load reports at once when the flag is set. Otherwise it posts a timeout task on the
 * main-thread handler and starts a download. The timeout task and the download listener receive
 * the same one-element flags array, which runDynSoLoad sets before it reports. isLibLoaded is the
 * only code here that sets the loaded flag.
 */
package com.meituan.android.recce.so;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.meituan.android.loader.DownloadRequest;
import com.meituan.android.loader.DynLoadCallback;
import com.meituan.android.loader.DynLoader;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

/** Loads the Recce host library (wasai_platform_dyn) through DynLoader: local copy first, else download, with a timeout. */
public final class DynSoLoader {
    public static final String SO_NAME = "wasai_platform_dyn";
    private static final String TAG = "RecceSoManagerTag";
    /**
     * Process-wide and atomic; isLoaded, load and the timeout all read it.
     */
    private static final AtomicBoolean LOADED = new AtomicBoolean(false);
    /**
     * Bound to the main looper, so the timeout task runs on the main thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /** Where a loaded library came from. */
    public enum DynSoSource {
        Remote,
        UnKnown
    }

    public interface DynSoLoadCallback {
        void onLoadResult(boolean success, DynSoSource source, String message);
    }

    private DynSoLoader() {
    }

    public static AtomicBoolean getLoadedFlag() {
        // Returns the flag itself, not a snapshot, so a caller that sets it changes what load and
        // isLoaded report.
        return LOADED;
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static boolean isLoaded() {
        return LOADED.get();
    }

    /** Tries to load the named library; a success of the host library sets the loaded flag. */
    public static boolean isLibLoaded(String name) {
        boolean ok = DynLoader.load(name);
        if (ok && SO_NAME.equals(name)) {
            LOADED.set(true);
        }
        return ok;
    }

    public static String getCpuAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI. CPU_ABI covers a
        // null or empty array.
        return abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
    }

    private static DownloadRequest request() {
        return new DownloadRequest.DownloadRequestBuilder().urls(Collections.singletonList(SO_NAME)).build();
    }

    /** Fetches the library ahead of the first page so a later load finds it. */
    public static void preload() {
        if (LOADED.get()) {
            return;
        }
        DynLoader.toggleDownload(new com.meituan.android.loader.DynDownloadListener() {
            @Override
            public void onDynDownloadSuccess() {
                // The load result is only logged here; a later load sees it through the flag.
                Log.i(TAG, "preload downloaded, loaded=" + isLibLoaded(SO_NAME));
            }

            @Override
            public void onDynDownloadFailure() {
                Log.i(TAG, "preload download failed");
            }
        }, request(), false);
    }

    /**
     * Reports once through the callback: at once when loaded, else after the download attempt or,
     * if that takes longer than the configured timeout, from the timeout task.
     */
    public static void load(DynSoLoadCallback callback) {
        long timeout = RecceSoConfigManager.getInstance().getTimeout();
        DynSoLoadCallback timed = TimeoutResultCallback.create(callback, timeout);
        if (LOADED.get()) {
            // Even when already loaded, the result still goes through the timed wrapper, with
            // source UnKnown.
            timed.onLoadResult(true, DynSoSource.UnKnown, "");
            return;
        }
        boolean[] flags = new boolean[1];
        Runnable timeoutTask = DynSoLoadRunnable.create(flags, timed);
        // Posted before the download starts, so a completion that arrives at once can still cancel
        // it through completeLoad.
        HANDLER.postDelayed(timeoutTask, timeout);
        DynLoader.toggleDownload(new DynSoDownloadListener(timeoutTask, flags, timed), request(), false);
    }

    /** The timeout: the last chance for a library already on disk, else a failure. */
    public static void runDynSoLoad(boolean[] flags, DynSoLoadCallback callback) {
        // flags[0] means a result was already given. Setting it before reporting makes any later
        // call return here.
        if (flags[0]) {
            return;
        }
        flags[0] = true;
        // The flag is checked first to skip a second load attempt. Otherwise a library already on
        // disk can still load when the download is slow.
        if (LOADED.get() || isLibLoaded(SO_NAME)) {
            callback.onLoadResult(true, DynSoSource.UnKnown, "");
        } else {
            callback.onLoadResult(false, null, "dynSoLoadTimeout");
        }
    }

    /** A loader task finished: cancels the timeout, reports the result once and tells the loader callback. */
    public static void completeLoad(Runnable timeoutTask, boolean[] flags, DynSoLoadCallback callback, DynLoadCallback loadCallback) {
        // Cancels the pending timeout so runDynSoLoad does not fire as well.
        HANDLER.removeCallbacks(timeoutTask);
        DynSoDownloadListener.handleLoadFallback(flags, callback);
        if (loadCallback != null) {
            // The loader callback is told the flag's current state, so success depends on
            // isLibLoaded having set it.
            if (LOADED.get()) {
                loadCallback.onDynLoadSuccess();
            } else {
                loadCallback.onDynLoadFailure();
            }
        }
    }

    public static void reportFailure(DynLoadCallback loadCallback) {
        if (loadCallback != null) {
            loadCallback.onDynLoadFailure();
        }
    }

    public static void reportTimedResult(DynSoLoadCallback delegate, long timeoutMs, boolean success, DynSoSource source, String message) {
        Log.i(TAG, "so load result " + success + " source " + source + " message " + message + " (timeout " + timeoutMs + " ms)");
        if (delegate != null) {
            delegate.onLoadResult(success, source, message);
        }
    }
}
