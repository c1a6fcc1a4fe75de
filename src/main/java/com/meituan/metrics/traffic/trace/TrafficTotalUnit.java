/*
 * Sums bytes and request counts for one key, along with flags for network and app state. All
 * changes go through synchronized methods on the unit. The constructor counts its first traffic
 * through add, so a new unit starts with count 1.
 */
package com.meituan.metrics.traffic.trace;

/** Traffic added up under one key: bytes up, down, both, and how many records. */
public class TrafficTotalUnit {
    public long total;
    public long upTotal;
    public long downTotal;
    public long count;
    public boolean isMobile;
    public boolean bgEnable;
    public boolean foreground;

    public TrafficTotalUnit(long up, long down, boolean isMobile, boolean bgEnable, boolean foreground) {
        this.isMobile = isMobile;
        this.bgEnable = bgEnable;
        this.foreground = foreground;
        add(up, down);
    }

    /**
     * Always adds one to count, and total grows by up plus down; for example, add(10, 30) on a
     * fresh zero unit gives total 40.
     */
    public synchronized void add(long up, long down) {
        upTotal += up;
        downTotal += down;
        total += up + down;
        count++;
    }

    /** Adds a new request's bytes and notes the app state it happened in. */
    public synchronized void updateNewTraffic(long up, long down, boolean isForeground, boolean beta, boolean countIt) {
        // Unlike add, count grows only when countIt is true, and foreground is overwritten by the
        // latest call rather than combined.
        upTotal += up;
        downTotal += down;
        total += up + down;
        if (countIt) {
            count++;
        }
        foreground = isForeground;
    }

    @Override
    public String toString() {
        return "TrafficTotalUnit{total=" + total + ", upTotal=" + upTotal + ", downTotal=" + downTotal + ", count=" + count + '}';
    }
}
