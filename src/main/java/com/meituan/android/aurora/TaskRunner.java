/*
 * Queues the extra tasks first, then the map's values in the map's iteration order, and drains
 * that queue from one idle handler on the main looper.
 */
package com.meituan.android.aurora;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs tasks one by one from a main-thread idle handler, yielding whenever other work is pending.
 */
public final class TaskRunner {
    private TaskRunner() {
    }

    public static void runInIdle(List<Task> extra, Map<String, Task> tasks) {
        final List<Task> queue = new ArrayList<>();
        if (extra != null) {
            queue.addAll(extra);
        }
        if (tasks != null) {
            queue.addAll(tasks.values());
        }
        // With nothing to run, no idle handler is added and nothing is reported.
        if (queue.isEmpty()) {
            return;
        }
        Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // At least one task runs per idle call; after each task the batch stops if
                // canRunNext reports pending work, and it resumes at the next idle.
                while (!queue.isEmpty()) {
                    Task task = queue.remove(0);
                    if (task != null) {
                        task.run();
                    }
                    if (!SchedulerUtils.canRunNext()) {
                        break;
                    }
                }
                if (queue.isEmpty()) {
                    AuroraReporter.report();
                }
                // true keeps the handler registered; false, once the queue is empty and reported,
                // removes it.
                return !queue.isEmpty();
            }
        });
    }
}
