/*
 * Mutable pair of start and end times, both set by the constructor.
 */
package com.meituan.android.mrn.container;

public class TimeRange {

    public TimeRange(long startTime, long endTime){
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long startTime;
    public long endTime;
}
