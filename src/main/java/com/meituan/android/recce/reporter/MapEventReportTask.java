/*
 * Defers one event-metric report: the constructor stores the parameter map, timestamp, context and
 * tag, and run passes them in the same order to RecceReportUtil.reportEventMetric.
 */
package com.meituan.android.recce.reporter;

import com.meituan.android.recce.context.RecceContext2;

import java.util.HashMap;

public final class MapEventReportTask implements Runnable {
    /**
     * Only the reference is stored, so changes made to the map before run executes show up in the
     * report.
     */
    public final HashMap params;
    public final long timestamp;
    public final RecceContext2 context;
    public final String tag;

    public MapEventReportTask(HashMap params, long timestamp, RecceContext2 context, String tag) {
        this.params = params;
        this.timestamp = timestamp;
        this.context = context;
        this.tag = tag;
    }

    public static Runnable create(HashMap params, long timestamp, RecceContext2 context, String tag) {
        return new MapEventReportTask(params, timestamp, context, tag);
    }

    @Override
    public void run() {
        RecceReportUtil.reportEventMetric(params, timestamp, context, tag);
    }
}
