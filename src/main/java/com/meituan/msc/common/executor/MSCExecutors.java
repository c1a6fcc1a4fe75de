/*
 * Shared four-thread pool for background work, plus a helper that defers work to the main thread
 * until its message queue has nothing pending.
 */
package com.meituan.msc.common.executor;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The container's background pool and main-thread helpers. */
public final class MSCExecutors {
    /**
     * Fixed size: while four tasks run, further submissions wait in the pool's unbounded queue.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

    private MSCExecutors() {
    }

    public static Future<?> submit(Runnable task) {
        return POOL.submit(task);
    }

    public static void execute(Runnable task) {
        POOL.execute(task);
    }

    /** Runs the task on the main thread once its queue is idle. */
    public static void postOnMainIdle(final Runnable task) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The idle handler is added from inside the main-thread post, because
                // Looper.myQueue returns the calling thread's queue.
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        task.run();
                        // Returning false removes the handler after one call, so the task runs
                        // once.
                        return false;
                    }
                });
            }
        });
    }
}
