/*
 * Gives the SDK a main-thread Handler for immediate, queued or delayed work, plus a shared daemon
 * thread pool for background work; every method ignores a null runnable.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Main-thread posting and a background executor for the map SDK. */
public final class ThreadUtil {
    /**
     * Bound to the main looper when the class loads, so the class can be first used from any
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A cached pool makes threads on demand and reuses idle ones, with no fixed limit on
     * concurrent tasks.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "mtmap-worker");
        t.setDaemon(true);
        return t;
    });

    private ThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when on the main thread, else posts to it. */
    public static void runOnMainThread(Runnable r) {
        if (r == null) {
            return;
        }
        // On the main thread the runnable runs inside this call, before it returns; post always
        // queues, even from the main thread.
        if (isMainThread()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    public static void runOnUiThread(Runnable r) {
        runOnMainThread(r);
    }

    public static void post(Runnable r) {
        if (r != null) {
            MAIN.post(r);
        }
    }

    public static void postOnMainThread(Runnable r) {
        post(r);
    }

    public static void postToUiThread(Runnable r) {
        post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        if (r != null) {
            MAIN.postDelayed(r, delayMillis);
        }
    }

    public static void removeCallbacks(Runnable r) {
        if (r != null) {
            // Removes only pending posts of this same Runnable instance.
            MAIN.removeCallbacks(r);
        }
    }

    public static void execute(Runnable r) {
        if (r != null) {
            EXECUTOR.execute(r);
        }
    }
}
