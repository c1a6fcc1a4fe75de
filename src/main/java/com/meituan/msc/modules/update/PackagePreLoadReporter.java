/*
 * Turns package preload outcomes into text lines, logs each one and keeps all of them for the life
 * of the process; getRecords hands out a copy.
 */
package com.meituan.msc.modules.update;

import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.List;

/** Reports package preloads (success, failure, duration) to the container log and keeps them. */
public final class PackagePreLoadReporter {
    private static final PackagePreLoadReporter INSTANCE = new PackagePreLoadReporter();
    private final List<String> records = new ArrayList<>();

    public static PackagePreLoadReporter getInstance() {
        return INSTANCE;
    }

    /**
     * E.g. a 120 ms load logs "duration 120ms PackageReportInfo{...}"; a null info prints as
     * "null".
     */
    public void reportLoadDuration(PackageReportInfo info, long costTime) {
        record("duration " + costTime + "ms " + info);
    }

    public void reportLoadSuccess(PackageReportInfo info) {
        record("success " + info);
    }

    public void reportLoadFailed(PackageReportInfo info, Exception error) {
        record("failed " + info + " " + error);
    }

    /**
     * Synchronized together with getRecords, so a copy never sees a half-added list.
     */
    private synchronized void record(String line) {
        records.add(line);
        MSCLogger.info("PackagePreLoadReporter", line);
    }

    public synchronized List<String> getRecords() {
        return new ArrayList<>(records);
    }
}
