/*
 * Defers a status-metric report: it keeps a timestamp, name, float value, tag, context and URL,
 * and run passes them in that order to RecceReportUtil.reportStatusMetric. Being a Runnable, it
 * can go to an executor or run directly on the caller's thread.
 */
package com.meituan.android.recce.reporter;

import com.meituan.android.recce.context.RecceContext2;

public final class ValueReportTask implements Runnable {
    public final long timestamp;
    public final String name;
    public final float value;
    public final String tag;
    public final RecceContext2 context;
    public final String url;

    public ValueReportTask(long timestamp, String name, float value, String tag, RecceContext2 context, String url) {
        this.timestamp = timestamp;
        this.name = name;
        this.value = value;
        this.tag = tag;
        this.context = context;
        this.url = url;
    }

    /**
     * Each call returns a new task typed as Runnable.
     */
    public static Runnable create(long timestamp, String name, float value, String tag, RecceContext2 context, String url) {
        return new ValueReportTask(timestamp, name, value, tag, context, url);
    }

    @Override
    public void run() {
        RecceReportUtil.reportStatusMetric(timestamp, name, value, tag, context, url);
    }
}
