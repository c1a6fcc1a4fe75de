/*
 * Queues background tasks on a single daemon thread named "mach_io". Tasks run one after another
 * in the order they were submitted, and the thread never keeps the process alive.
 */
package com.sankuai.waimai.mach.manager_new.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs Mach's background IO work (bundle deletion and similar) one task at a time on a named worker thread.
 */
public final class MachExecutor {
    /** A unit of background work. */
    public abstract static class Task implements Runnable {
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "mach_io");
            thread.setDaemon(true);
            return thread;
        }
    });

    private MachExecutor() {
    }

    public static void execute(final Task task, final String name) {
        if (task == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // While a task runs, the thread takes the given name, and the finally block
                // restores the old name even if the task throws. A null name keeps the current
                // name.
                Thread current = Thread.currentThread();
                String old = current.getName();
                current.setName(name == null ? old : name);
                try {
                    task.run();
                } finally {
                    current.setName(old);
                }
            }
        });
    }
}
