/*
 * Lazily creates one process-wide background thread with a looper and queues runnables on it, so
 * tasks run one at a time in the order posted, and delayed ones run once their time has come.
 */
package com.dianping.nvtunnelkit.core;

import android.os.Handler;
import android.os.HandlerThread;

/** One background thread for the tunnel kit's delayed tasks. */
public final class TaskScheduler {
    /**
     * Volatile, so the double-checked lock in getInstance never hands another thread a half-built
     * scheduler.
     */
    private static volatile TaskScheduler instance;
    private final Handler handler;

    private TaskScheduler() {
        // The thread must be started before its looper is read, because getLooper waits only for a
        // started thread and gives null for one that was never started.
        HandlerThread thread = new HandlerThread("nvtunnelkit-scheduler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static TaskScheduler getInstance() {
        if (instance == null) {
            synchronized (TaskScheduler.class) {
                if (instance == null) {
                    instance = new TaskScheduler();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable task) {
        handler.post(task);
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Removes only pending posts of this same Runnable object; a task that is already running is
     * not stopped.
     */
    public void cancel(Runnable task) {
        handler.removeCallbacks(task);
    }
}
