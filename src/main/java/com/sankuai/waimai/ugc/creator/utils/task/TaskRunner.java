/*
 * Wraps one main-thread Handler and one lazily made single-thread executor; BaseAsyncTask uses
 * both, running its background part on the worker and its result through runOnMainThread.
 */
package com.sankuai.waimai.ugc.creator.utils.task;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

/**
 * Runs creator work on the main thread or on one background worker.
 */
public class TaskRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static ExecutorService worker;

    /** Posts to the main thread, to run after the current message. */
    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Runs at once when already on the main thread, else posts there. */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    /** Runs the task's background part on the worker and hands its result to the main thread. */
    public static synchronized <T> void execute(final BaseAsyncTask<T> task) {
        // Made on first use inside the synchronized method so only one worker ever exists; with
        // one thread, tasks run one at a time in submit order.
        if (worker == null) {
            worker = Jarvis.newSingleThreadExecutor("waimai-creator-task");
        }
        worker.execute(task);
    }
}
