/*
 * Process-wide singleton that passes each finished record, unchanged, to Metrics.recordTraffic on
 * the caller's thread.
 */
package com.meituan.metrics.traffic;

import com.meituan.metrics.Metrics;

/** Receives finished traffic records from collectors and hands them to Metrics. */
public class TrafficMonitor {
    private static final TrafficMonitor INSTANCE = new TrafficMonitor();

    public static TrafficMonitor getInstance() {
        return INSTANCE;
    }

    public void onRecord(TrafficRecord record) {
        Metrics.getInstance().recordTraffic(record);
    }
}
