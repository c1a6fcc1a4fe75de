/*
 * Sends pool warnings to JarvisCore's config event sink as maps of type, pool and value, and can
 * also log them under the Jarvis tag. scheduleKeepAlive lazily builds one low-priority monitor
 * thread shared by all callers and schedules a one-shot queue_stuck report on it. Cancelling the
 * returned future before it fires stops that report.
 */
package com.sankuai.android.jarvis;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Reports task bursts and queue backlogs of Jarvis pools to the config's event sink. */
final class PoolMonitor {
    private static final String TAG = "Jarvis";
    private static volatile ScheduledExecutorService timer;

    private PoolMonitor() {
    }

    /**
     * Only logs; reportTaskBurst sends the same fact to the sink, so callers choose one or both.
     */
    static void logTaskBurst(String pool, int count) {
        Log.w(TAG, "task burst in " + pool + ": " + count + " tasks in 5s");
    }

    static void reportTaskBurst(String pool, int count) {
        report("task_burst", pool, count);
    }

    static void logQueueBacklog(String pool, int size) {
        Log.w(TAG, "queue backlog in " + pool + ": " + size);
    }

    static void reportQueueBacklog(String pool, int size) {
        report("queue_backlog", pool, size);
    }

    private static void report(String type, String pool, int value) {
        // The sink is looked up on every report, so a config set later through init takes effect.
        EventSink sink = JarvisCore.getInstance().config().getEventSink();
        if (sink != null) {
            Map<String, Object> data = new HashMap<>();
            data.put("type", type);
            data.put("pool", pool);
            data.put("value", value);
            sink.onEvent(data);
        }
    }

    /** After the given seconds with tasks still waiting, reports that the pool is stuck. */
    static ScheduledFuture<?> scheduleKeepAlive(final int seconds) {
        if (timer == null) {
            synchronized (PoolMonitor.class) {
                if (timer == null) {
                    ScheduledThreadPoolExecutor t = new ScheduledThreadPoolExecutor(1,
                            JarvisCore.getInstance().factory("jarvis-monitor", ExecutorMonitor.PRIORITY_LOW));
                    // Cancelled futures are removed from the queue at once instead of waiting out
                    // their delay, so repeated cancels do not pile up.
                    t.setRemoveOnCancelPolicy(true);
                    timer = t;
                }
            }
        }
        return timer.schedule(new Runnable() {
            @Override
            public void run() {
                // The value sent is the delay in seconds.
                report("queue_stuck", "parallel", seconds);
            }
        }, seconds, TimeUnit.SECONDS);
    }
}
