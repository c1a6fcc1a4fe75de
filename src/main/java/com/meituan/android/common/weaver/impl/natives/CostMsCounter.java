/*
 * Measures how long posted work takes on a view's thread and keeps a running total. A
 * CounterRunnable is bound to this counter by postDelayedTimed; when it runs, runAndRecord times
 * the wrapped task and adds the elapsed time to totalCost. After each run or endCost call, costs
 * stores a snapshot of the total, keyed by FFPUtils.getCurrentTime(). getCostMsWithEnd later reads
 * these snapshots back for a given end point.
 */
package com.meituan.android.common.weaver.impl.natives;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.common.weaver.impl.ConfigLogger;
import com.meituan.android.common.weaver.impl.utils.Logger;
import com.meituan.android.common.weaver.interfaces.ffp.FFPUtils;

import java.util.LinkedHashMap;

public class CostMsCounter {
    /**
     * Sum of elapsed-realtime durations over every recorded run, so time spent between runs is not
     * included.
     */
    public long totalCost;//单位：ms
    public long startTime;//单位：ms
    public ConfigLogger handler;
    /**
     * Guards against adding one run twice: endCost and the finally block in runAndRecord each add
     * time only while this is false.
     */
    public boolean ended = false;

    /**
     * LinkedHashMap keeps insertion order, which getCostMsWithEnd relies on. A repeated timestamp
     * key overwrites the value but keeps its first position.
     */
    public LinkedHashMap<Long, Long> costs = new LinkedHashMap<>();

    public static class CounterRunnable implements Runnable {
        public Runnable task;
        public CostMsCounter counter;

        public CounterRunnable(Runnable task) {
            this.task = task;
        }

        public void setCounter(CostMsCounter counter) {
            this.counter = counter;
        }

        @Override
        public void run() {
            // counter is set only by setCounter, so the runnable must go through postDelayedTimed
            // or setCounter before it runs.
            counter.runAndRecord(task);
        }
    }

    public CostMsCounter(@NonNull ConfigLogger handler) {
        this.handler = handler;
    }

    public long endCost() {
        if (!ended) {
            totalCost += (SystemClock.elapsedRealtime() - startTime);
            costs.put(FFPUtils.getCurrentTime(), totalCost);
            ended = true;
        }
        Logger.getInstance().trace("CostMsCounter: endCost ", totalCost);
        return totalCost;
    }

    /**
     * 返回传入时间点的costMs
     *
     * @param end 结束时间点
     * @return ms，没有不早于该时间点的记录时返回 -1
     */
    public long getCostMsWithEnd(long end) {
        // The first key not earlier than end wins, scanning in insertion order. It then removes
        // the time between end and that key: key 1000, cost 300, end 950 gives 300 - (1000 - 950)
        // = 250.
        for (long key : costs.keySet()) {
            Logger.getInstance().trace("CostMsCounter: end=", key, " cost=", costs.get(key));
        }
        long costMs = -1;
        for (long key : costs.keySet()) {
            if (key >= end) {
                Long cost = costs.get(key);
                if (cost != null) {
                    costMs = cost - (key - end);
                }
                Logger.getInstance().trace("CostMsCounter: endTime=", end,
                        " end=", key, " getCostMsWithEnd=", costMs);
                return costMs;
            }
        }
        Logger.getInstance().trace("CostMsCounter: getCostMsWithEnd=", costMs);
        return costMs;
    }

    public void postDelayedTimed(View view, @NonNull CounterRunnable runnable, long delayed) {
        // Binds the counter before posting, so run() never sees a null counter.
        runnable.setCounter(this);
        view.postDelayed(runnable, delayed);
    }

    public void runAndRecord(@NonNull Runnable runnable) {
        startTime = SystemClock.elapsedRealtime();
        ended = false;
        try {
            runnable.run();
        } catch (Throwable t) {
            // A failing task is passed to the handler instead of being thrown, and the finally
            // block still records its time.
            handler.onError(t);
        } finally {
            // endCost may already have closed this run from inside the task; this check stops the
            // same run from being counted twice.
            if (!ended) {
                totalCost += (SystemClock.elapsedRealtime() - startTime);
                costs.put(FFPUtils.getCurrentTime(), totalCost);
                ended = true;
            }
        }
    }
}
