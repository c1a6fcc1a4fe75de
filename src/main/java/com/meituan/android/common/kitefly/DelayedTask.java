/*
 * Runs a task once after a delay on the shared TaskScheduler executor, scheduling itself as soon
 * as it is constructed.
 */
package com.meituan.android.common.kitefly;

import android.os.Debug;
import android.support.annotation.NonNull;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class DelayedTask implements Runnable {
    public Runnable task;
    public ScheduledFuture<?> future;

    public DelayedTask(@NonNull Runnable task, long delay) {
        this.task = task;
        future = TaskScheduler.executor.schedule(this, delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void run() {
        // Skips the task entirely while a debugger is attached; it is not rescheduled.
        if (Debug.isDebuggerConnected()) return;
        task.run();
    }

    public void cancel() {
        // Passing false lets an already running task finish uninterrupted.
        future.cancel(false);
    }
}
