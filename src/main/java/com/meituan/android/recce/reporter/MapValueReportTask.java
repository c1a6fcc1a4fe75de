/*
 * Defers a process-status report: it holds a parameter map, timestamp, event name, float value,
 * context and extra tag, and run hands all six to RecceReportUtil.reportProcessStatus in that
 * order.
 */
package com.meituan.android.recce.reporter;

import com.meituan.android.recce.context.RecceContext2;

import java.util.HashMap;

public final class MapValueReportTask implements Runnable {
    public final HashMap params;
    public final long timestamp;
    public final String eventName;
    /**
     * A float, matching the argument passed to reportProcessStatus; MapDoubleReportTask carries a
     * double instead.
     */
    public final float value;
    public final RecceContext2 context;
    public final String extraTag;

    public MapValueReportTask(HashMap params, long timestamp, String eventName, float value, RecceContext2 context, String extraTag) {
        this.params = params;
        this.timestamp = timestamp;
        this.eventName = eventName;
        this.value = value;
        this.context = context;
        this.extraTag = extraTag;
    }

    public static Runnable create(HashMap params, long timestamp, String eventName, float value, RecceContext2 context, String extraTag) {
        return new MapValueReportTask(params, timestamp, eventName, value, context, extraTag);
    }

    @Override
    public void run() {
        RecceReportUtil.reportProcessStatus(params, timestamp, eventName, value, context, extraTag);
    }
}
