/*
 * Defers a run-end report: it stores the timestamp, process status, total duration, time since
 * show, extra tag and context, and run passes them to StatisticsPlugin.reportRunEnd.
 * StatisticsPlugin.reportTiming creates it and either queues it or runs it at once.
 */
package com.meituan.android.recce.reporter;

import com.meituan.android.recce.context.RecceContext2;

public final class RunEndReportTask implements Runnable {
    public final long timestamp;
    public final String processStatus;
    public final float value;
    /**
     * reportRunEnd includes this value only when it is greater than zero.
     */
    public final float showValue;
    public final String extraTag;
    public final RecceContext2 context;

    public RunEndReportTask(long timestamp, String processStatus, float value, float showValue, String extraTag, RecceContext2 context) {
        this.timestamp = timestamp;
        this.processStatus = processStatus;
        this.value = value;
        this.showValue = showValue;
        this.extraTag = extraTag;
        this.context = context;
    }

    public static Runnable create(long timestamp, String processStatus, float value, float showValue, String extraTag, RecceContext2 context) {
        return new RunEndReportTask(timestamp, processStatus, value, showValue, extraTag, context);
    }

    @Override
    public void run() {
        StatisticsPlugin.reportRunEnd(timestamp, processStatus, value, showValue, extraTag, context);
    }
}
