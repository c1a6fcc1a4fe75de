/*
 * Keeps running traffic totals for one trace in three atomic counters, which onTrafficIntercepted
 * bumps for each record while the trace is enabled. buildKey reads them into a one-element JSON
 * array and ignores the query and time range. Nothing here resets the counters.
 */
package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicLong;

/** A trace that adds up the traffic of the records it takes; trim is true for a channel trace, false for a business one. */
public class BaseTrafficTrace extends GenericTrafficTrace {
    public final boolean trim;
    public final AtomicLong rxTotal = new AtomicLong();
    public final AtomicLong txTotal = new AtomicLong();
    public final AtomicLong count = new AtomicLong();

    public BaseTrafficTrace(String name, boolean trim) {
        super(name);
        this.trim = trim;
    }

    @Override
    public void onTrafficIntercepted(TrafficRecord record, int status) {
        if (record == null || !isEnabled()) {
            return;
        }
        // rxBytes feeds downTotal and txBytes feeds upTotal in the report.
        rxTotal.addAndGet(record.rxBytes);
        txTotal.addAndGet(record.txBytes);
        count.incrementAndGet();
    }

    /**
     * The two reads are separate, so under concurrent updates the sum may mix values from slightly
     * different moments; for example, rx 300 and tx 100 give 400.
     */
    public long getTotal() {
        return rxTotal.get() + txTotal.get();
    }

    public boolean isChannel() {
        return trim;
    }

    /** One object {total, upTotal, downTotal, count}. */
    @Override
    public Object buildKey(TraceStateRecorder.TraceQuery query, long start, long end) {
        JSONArray array = new JSONArray();
        JSONObject o = new JSONObject();
        try {
            o.put("total", getTotal());
            o.put("upTotal", txTotal.get());
            o.put("downTotal", rxTotal.get());
            o.put("count", count.get());
        } catch (Exception ignored) {
        }
        array.put(o);
        return array;
    }
}
