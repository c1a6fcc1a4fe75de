/*
 * Mutable pair of a speed and its timestamp that GNSSModelApply averages over a sliding window.
 * The timestamp is compared there with System.currentTimeMillis. Instances are kept by reference,
 * so calling the setters later changes a sample that is already stored.
 */
package com.sankuai.meituan.location.collector.locator.gps.algo;

import com.meituan.android.paladin.PaladinFacade;

public class GNSSSpeedInfo {
    private double gpsspeed;
    private long timestamp;

    static {
        PaladinFacade.recordId(-1045169848996441524L);
    }

    public GNSSSpeedInfo(double gpsspeed, long timestamp) {
        this.gpsspeed = gpsspeed;
        this.timestamp = timestamp;
    }

    public double getGpsspeed() {
        return gpsspeed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setGpsspeed(double gpsspeed) {
        this.gpsspeed = gpsspeed;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
