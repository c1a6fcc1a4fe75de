/*
 * Creates named, non-daemon pool threads whose tasks first set the thread's Android priority to
 * 10. Names follow poolName-poolNumber-threadNumber: the pool number comes from a counter shared
 * by all factories, and the thread number from a counter kept by each factory. A null task is
 * replaced by NoOpRunnable.INSTANCE, which does nothing.
 */
package com.kwai.middleware.azeroth.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 命名线程工厂
 */
public class NamedThreadFactory implements ThreadFactory {
    /**
     * Static, so two factories given the same pool name still get different prefixes, e.g. "x-1-"
     * then "x-2-".
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final ThreadGroup group;
    private final String namePrefix;

    public NamedThreadFactory(String poolName) {
        final SecurityManager s = System.getSecurityManager();
        group = (s != null) ? s.getThreadGroup() :
                Thread.currentThread().getThreadGroup();
        namePrefix = poolName + "-" + poolNumber.getAndIncrement() + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        r = r == null ? NoOpRunnable.INSTANCE : r;
        PriorityRunnable priorityRunnable = new PriorityRunnable(r, 10);
        // A stack size of 0 leaves the size to the VM.
        Thread t = new Thread(this.group, priorityRunnable, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
        // A new thread inherits daemon status and priority from the thread that creates it, so
        // both are reset here.
        if (t.isDaemon()) {
            t.setDaemon(false);
        }

        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }

        return t;
    }

    public static void noOp() {
        init();
    }

    private static void init() {
    }

    public static class PriorityRunnable implements Runnable {
        public final Runnable target;
        public final int priority;

        public PriorityRunnable(Runnable target, int priority) {
            this.target = target;
            this.priority = priority;
        }

        @Override
        public void run() {
            // This runs on the pool thread itself, because setThreadPriority applies to the
            // calling thread.
            Process.setThreadPriority(priority);
            this.target.run();
        }
    }
}
