/*
 * Keeps only the most recent MetricsStats passed to onNetStat while the trace is enabled and
 * reports it as one JSON object; the background flag is ignored. The stats object is kept by
 * reference rather than summed, so each poll replaces the last.
 */
package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.util.MetricsStats;

import org.json.JSONArray;
import org.json.JSONObject;

/** The system's traffic counters of the app for the day, as last polled ("sysSummary"). */
public class SysSummaryTrafficTrace extends GenericTrafficTrace {
    public volatile MetricsStats lastStats;

    public SysSummaryTrafficTrace() {
        super("sysSummary");
    }

    @Override
    public void onNetStat(MetricsStats stats, boolean background) {
        if (stats != null && isEnabled()) {
            lastStats = stats;
        }
    }

    @Override
    public Object buildKey(TraceStateRecorder.TraceQuery query, long start, long end) {
        JSONArray array = new JSONArray();
        // Reading the field once into a local makes every value come from one stats object, even
        // if a new poll lands meanwhile.
        MetricsStats s = lastStats;
        if (s == null) {
            // Before the first poll the report is an empty array.
            return array;
        }
        JSONObject o = new JSONObject();
        try {
            // total is computed as txBytes plus rxBytes rather than taken from the stats' own
            // total field; for example, 100 up and 400 down give 500.
            o.put("total", s.txBytes + s.rxBytes);
            o.put("upTotal", s.txBytes);
            o.put("downTotal", s.rxBytes);
            o.put("mobileTotal", s.mobileBytes);
            o.put("wifiTotal", s.wifiBytes);
            o.put("foregroundTotal", s.foregroundBytes);
            o.put("backgroundTotal", s.backgroundBytes);
        } catch (Exception ignored) {
        }
        array.put(o);
        return array;
    }
}
