package com.meituan.android.recce.offline;

import java.util.HashMap;

/**
 * Runnable that defers a report; startTime is passed along so the timestamp reflects when the work
 * began, not when the task runs.
 */
public final class CacheReportTask implements Runnable {

    /** params to report */
    public final HashMap params;
    /** start time */
    public final long startTime;
    /** recce business name */
    public final String businessId;

    /**
     * Stores the params map by reference, so later changes to the map before run() will show up in
     * the report.
     */
    public CacheReportTask(final HashMap params, final long startTime, final String businessId) {
        this.params = params;
        this.startTime = startTime;
        this.businessId = businessId;
    }

    /**
     * create a report task
     * @param params params to report
     * @param startTime start time
     * @param businessId recce business name
     * @return a report task instance
     */
    public static Runnable create(final HashMap params, final long startTime, final String businessId) {
        return new CacheReportTask(params, startTime, businessId);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        // Runs on whatever executor receives this task, and reports the stored map and start time
        // as they are at that moment.
        OfflineReporter2.reportWithTimestamp(this.params, this.startTime, businessId);
    }
}
