/*
 * Runs submitted tasks one after another, in submission order, on the executor returned by
 * Jarvis.obtainExecutor(). execute wraps and queues each task, and starts it at once only when
 * nothing is active. Each wrapper calls scheduleNext when its task ends, which starts the next
 * task or clears active when the queue is empty. Both methods are synchronized on the instance, so
 * the queue and active change under one lock.
 */
package com.sankuai.waimai.foundation.utils;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements Executor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The wrapper currently handed to the executor, or null when idle; execute uses null to decide
     * whether to start the chain.
     */
    public Runnable active;
    public ArrayDeque<Runnable> tasks;
    public Executor executor;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3009339377498244191L);
    }

    public SerialExecutor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11304620)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11304620);
            return;
        }
        this.tasks = new ArrayDeque<>();
        this.executor = Jarvis.obtainExecutor();
    }

    public synchronized void scheduleNext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4537054)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4537054);
            return;
        }
        // On an empty queue active becomes null, so the next execute call restarts the chain.
        // Example: execute(A) while idle starts A; execute(B) during A only queues B; A finishing
        // starts B; B finishing sets active to null.
        Runnable poll = this.tasks.poll();
        this.active = poll;
        if (poll != null) {
            this.executor.execute(poll);
        }
    }

    /**
     * A null runnable is ignored without being queued.
     */
    @Override
    public synchronized void execute(@NonNull final Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2848481)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2848481);
        } else if (runnable == null) {
        } else {
            // Each task schedules the next one when it finishes, so tasks run one at a time
            this.tasks.offer(new Runnable() {
                @Override
                public void run() {
                    // The finally block advances the queue even when the task throws, so one
                    // failing task does not stall the ones behind it.
                    try {
                        runnable.run();
                    } finally {
                        SerialExecutor.this.scheduleNext();
                    }
                }

                @Override
                public String toString() {
                    // Delegates to the wrapped task, so toString shows the submitted task rather
                    // than the wrapper.
                    return runnable.toString();
                }
            });
            if (this.active == null) {
                scheduleNext();
            }
        }
    }
}
