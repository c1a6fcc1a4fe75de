/*
 * Process-wide static executors. execute uses a cached pool for parallel work, schedule uses a
 * single thread for delayed work, and QueuedDispatcher uses another single thread for strict
 * order. All threads come from factory, so none keeps the process alive.
 */
package com.meituan.msi.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Background threads of the bridge: a shared pool, a delayed scheduler and one serial queue. */
public class BackgroundExecutor {

    private static ThreadFactory factory(final String name) {
        // Each factory numbers its own threads: "msi-bg-1", "msi-bg-2", and so on.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name + "-" + count.incrementAndGet());
                // Daemon threads do not block JVM exit.
                t.setDaemon(true);
                return t;
            }
        };
    }

    /**
     * Reuses idle threads and starts a new one for a task when none is idle.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool(factory("msi-bg"));
    private static final ScheduledExecutorService SCHEDULER =
            Executors.newSingleThreadScheduledExecutor(factory("msi-schedule"));

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static ScheduledFuture<?> schedule(Runnable runnable, long delay, TimeUnit unit) {
        // One thread runs all delayed tasks, so a slow task postpones the next one that falls due.
        return SCHEDULER.schedule(runnable, delay, unit);
    }

    /** Runs tasks one after another, in the order they were given. */
    public static class QueuedDispatcher {
        /**
         * Kept separate from the scheduler, so queued tasks never wait behind delayed ones.
         */
        private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor(factory("msi-queue"));

        public static void execute(Runnable runnable) {
            SERIAL.execute(runnable);
        }
    }
}
