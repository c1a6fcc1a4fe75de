/*
 * Timestamps for the phases of one prefetch run; PrefetchReporter subtracts adjacent ones to get
 * the phase durations.
 */
package com.meituan.msc.modules.engine.dataprefetch;

public class PrefetchTimings {

    public long createTime;
    public String tag;
    public long startTime;
    public long routeTime;
    public long fetchConfigStartTime;
    public long fetchConfigEndTime;
    public long parseConfigEndTime;
    public long parseValueEndTime;
    public long requestEndTime;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(1336798460358813859L);
    }

    public PrefetchTimings(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Copies the seven phase timestamps only; createTime and tag keep their defaults of 0 and
     * null.
     */
    public PrefetchTimings(PrefetchTimings other) {
        this.startTime = other.startTime;
        this.routeTime = other.routeTime;
        this.fetchConfigStartTime = other.fetchConfigStartTime;
        this.fetchConfigEndTime = other.fetchConfigEndTime;
        this.parseConfigEndTime = other.parseConfigEndTime;
        this.parseValueEndTime = other.parseValueEndTime;
        this.requestEndTime = other.requestEndTime;
    }
}
