/*
 * Captures the arguments of one value-metric report so it can run later, on whichever thread
 * executes it; run forwards all five stored fields unchanged to RecceReportUtil.reportValueMetric.
 */
package com.meituan.android.recce.reporter;

import com.meituan.android.recce.context.RecceContext2;

import java.util.HashMap;

public final class MapDoubleReportTask implements Runnable {
    public final HashMap params;
    public final long timestamp;
    public final double value;
    public final RecceContext2 context;
    public final String tag;

    public MapDoubleReportTask(HashMap params, long timestamp, double value, RecceContext2 context, String tag) {
        this.params = params;
        this.timestamp = timestamp;
        this.value = value;
        this.context = context;
        this.tag = tag;
    }

    /**
     * Returns a new task on each call, typed as Runnable so it can go straight to an executor.
     */
    public static Runnable create(HashMap params, long timestamp, double value, RecceContext2 context, String tag) {
        return new MapDoubleReportTask(params, timestamp, value, context, tag);
    }

    @Override
    public void run() {
        RecceReportUtil.reportValueMetric(params, timestamp, value, context, tag);
    }
}
