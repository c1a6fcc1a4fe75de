/*
 * Keeps a sliding window of outcomes per host type. After every change it recomputes that type's
 * mean latency and error share and writes one of them into the calculator's currentMetrics. Events
 * are appended at the tail, discard pops the newest, and clear wipes every window and zeroes the
 * figures.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.util.SparseArray;

import com.dianping.nvnetwork.shark.monitor.util.HostHasher;

import java.util.LinkedList;

/**
 * Recent request outcomes per host type (see HostHasher): timings and errors over the last 20 events,
 * from which it keeps the current latency and loss figures on the calculator's current result.
 * Used only on the quality executor's thread.
 */
public class ReportCache {
    private static final int WINDOW = 20;
    /** Per host type: elapsed ms of each event, or -1 for an error. */
    private final SparseArray<LinkedList<Long>> events = new SparseArray<>(4);

    public void recordTiming(String hosts, long elapsedTime) {
        // Negative elapsed times are stored as 0, so they cannot be mistaken for the -1 error
        // marker.
        add(HostHasher.hash(hosts), Math.max(0L, elapsedTime));
    }

    public void recordError(String hosts) {
        add(HostHasher.hash(hosts), -1L);
    }

    /** Drops the latest event of the host's type. */
    public void discard(String hosts) {
        int type = HostHasher.hash(hosts);
        LinkedList<Long> list = events.get(type);
        if (list != null && !list.isEmpty()) {
            // Removes the newest event, whatever it was, and republishes. Once the window was
            // full, a discard does not bring back the event that was dropped to make room.
            list.removeLast();
            publish(type, list);
        }
    }

    public void clear() {
        events.clear();
        // Zeroes the four figures directly instead of recomputing them, since every window is now
        // empty.
        OutputNetStatusData current = NetQualityCalculator.getInstance().currentMetrics;
        if (current != null) {
            current.longLinkLatency = 0;
            current.shortLinkLatency = 0;
            current.longLinkLossRate = 0;
            current.shortLinkLossRate = 0;
        }
    }

    private void add(int type, long value) {
        // Hosts that HostHasher cannot classify (null, empty or unparsable) are ignored.
        if (type < 0) {
            return;
        }
        LinkedList<Long> list = events.get(type);
        if (list == null) {
            list = new LinkedList<>();
            events.put(type, list);
        }
        // Drops the oldest event once 20 are held, so a type never keeps more than 20 events.
        if (list.size() >= WINDOW) {
            list.removeFirst();
        }
        list.addLast(value);
        publish(type, list);
    }

    /** Types 2/3 give the long/short link latency; types 4/1 the long/short link loss rate. */
    private void publish(int type, LinkedList<Long> list) {
        OutputNetStatusData current = NetQualityCalculator.getInstance().currentMetrics;
        // With no current result yet, the window still changes, but nothing is published until a
        // later event.
        if (current == null) {
            return;
        }
        long sum = 0;
        int ok = 0;
        int errors = 0;
        for (long v : list) {
            if (v < 0) {
                errors++;
            } else {
                sum += v;
                ok++;
            }
        }
        // Errors count toward loss but not toward latency. With events 100, -1 and 300, latency is
        // 200 and loss is 1/3. If every event is an error, latency is 0.
        double latency = ok == 0 ? 0 : (double) sum / ok;
        double loss = list.isEmpty() ? 0 : (double) errors / list.size();
        // Each type stores one figure: the loss of types 2 and 3 and the latency of types 1 and 4
        // are computed but not stored.
        switch (type) {
            case 1:
                current.shortLinkLossRate = loss;
                break;
            case 2:
                current.longLinkLatency = latency;
                break;
            case 3:
                current.shortLinkLatency = latency;
                break;
            case 4:
                current.longLinkLossRate = loss;
                break;
            default:
                break;
        }
    }
}
