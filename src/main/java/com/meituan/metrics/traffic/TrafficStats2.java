/*
 * Static helpers shared by the traffic traces. They parse URLs, keep per-day marks and trace
 * snapshots in a CIPStorageCenter, compute counter deltas and sums, and format sizes and
 * background buckets. Every storage helper gets its store through storage() and quietly does
 * nothing, or answers false, while Metrics has no Context. Snapshots are keyed by the current
 * system date, so saveTraces and restoreTraces only meet on the same day. restoreTraces only fills
 * traces or keys that are still empty, so live counts are never overwritten.
 */
package com.meituan.metrics.traffic;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.traffic.trace.BaseTrafficTrace;
import com.meituan.metrics.traffic.trace.GenericTrafficTrace;
import com.meituan.metrics.traffic.trace.KeyedTrafficTrace;
import com.meituan.metrics.traffic.trace.TrafficTotalUnit;
import com.meituan.metrics.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;
import java.util.Locale;
import java.util.Map;

/** Helpers of the traffic statistics. */
public class TrafficStats2 {
    /** The URI of a url, or null (logged under the tag) when it does not parse. */
    public static URI parseUri(String url, String tag) {
        if (url == null) {
            return null;
        }
        try {
            // URI.create throws on bad syntax; the catch turns that into a logged null, so callers
            // must check for null.
            return URI.create(url);
        } catch (Exception e) {
            LogUtils2.logError(tag, "parseUri failed: ", url);
            return null;
        }
    }

    private static CIPStorageCenter storage() {
        Context context = Metrics.getInstance().getContext();
        // Null until Metrics has a Context; every caller below treats null as "nothing stored".
        return context == null ? null : CIPStorageCenter.instance(context, "new_metrics_trace_config", 2);
    }

    /** Marks that the event (key) happened on the date, e.g. "Collect" when tracing ran that day. */
    public static void setMarked(String key, String date) {
        CIPStorageCenter storage = storage();
        if (storage != null) {
            // Key shape is "mark_" + date + "_" + key, so the same event on another date is a
            // separate mark.
            storage.setBoolean("mark_" + date + "_" + key, true);
        }
    }

    public static boolean isMarked(String key, String date) {
        CIPStorageCenter storage = storage();
        // Unset marks and a missing store both read as false.
        return storage != null && storage.getBoolean("mark_" + date + "_" + key, false);
    }

    /** Growth of a counter since the last reading; a counter that went back (reset) counts from zero. */
    public static long diffBytes(long current, long last) {
        // E.g. current 900, last 800 gives 100; after a reset, current 500, last 800 gives 500,
        // never a negative value.
        return current >= last ? current - last : current;
    }

    /**
     * Binary units: 1048576 gives "1.00MB", 1536 gives "1.50KB", 1023 gives "1023B". Locale.US
     * keeps the decimal point a dot.
     */
    public static String formatBytes(long bytes) {
        if (bytes >= 1024L * 1024L) {
            return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024.0));
        }
        if (bytes >= 1024L) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        }
        return bytes + "B";
    }

    /** Saves what each trace holds under today's date, so a later start can restore it. */
    public static void saveTraces(Map<String, GenericTrafficTrace> traces) {
        CIPStorageCenter storage = storage();
        if (storage == null || traces == null) {
            return;
        }
        // The date is read once, so every trace in this call lands under the same day even across
        // midnight.
        String date = TimeUtil.currentSysDate();
        for (GenericTrafficTrace trace : traces.values()) {
            // Only a JSONArray result is saved. Its text goes under "trace_<date>_<name>" and
            // overwrites any earlier save from the same day.
            Object content = trace.buildKey(null, 0, System.currentTimeMillis());
            if (content instanceof JSONArray) {
                storage.setString("trace_" + date + "_" + trace.getName(), content.toString());
            }
        }
    }

    /** Puts today's saved traces back into traces that hold nothing yet for the same keys. */
    public static void restoreTraces(Map<String, GenericTrafficTrace> traces, boolean onlyToday) {
        CIPStorageCenter storage = storage();
        if (storage == null || traces == null) {
            return;
        }
        // Only today's key is looked up, so snapshots saved on another day are never restored.
        String date = TimeUtil.currentSysDate();
        for (GenericTrafficTrace trace : traces.values()) {
            String saved = storage.getString("trace_" + date + "_" + trace.getName(), null);
            if (saved == null) {
                continue;
            }
            try {
                // A parse or element error drops the rest of this trace's array, but elements
                // already applied stay and the other traces still restore.
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    long up = o.optLong("upTotal");
                    long down = o.optLong("downTotal");
                    if (trace instanceof KeyedTrafficTrace) {
                        KeyedTrafficTrace keyed = (KeyedTrafficTrace) trace;
                        // The field named by keyName holds the key; a missing field gives null and
                        // the element is skipped.
                        String key = o.optString(keyed.keyName, null);
                        // Keys already live since start are left alone, so restoring never
                        // replaces fresher counts.
                        if (key != null && !keyed.units.containsKey(key)) {
                            TrafficTotalUnit unit = new TrafficTotalUnit(up, down, false, o.optBoolean("bgEnable"), true);
                            // A missing count means 1 here, whereas the base branch below adds 0
                            // for a missing count.
                            unit.count = o.optLong("count", 1);
                            keyed.units.put(key, unit);
                        }
                    } else if (trace instanceof BaseTrafficTrace && ((BaseTrafficTrace) trace).getTotal() == 0) {
                        ((BaseTrafficTrace) trace).txTotal.addAndGet(up);
                        ((BaseTrafficTrace) trace).rxTotal.addAndGet(down);
                        ((BaseTrafficTrace) trace).count.addAndGet(o.optLong("count"));
                    }
                }
            } catch (Exception e) {
                // Only the trace name is logged; the exception itself is dropped.
                LogUtils2.logError("TrafficStats2", "restoreTraces failed: ", trace.getName());
            }
        }
    }

    /** Sum of one number field over the objects of a trace. */
    public static long sumByKey(JSONArray array, String key) {
        // Non-object entries are skipped and missing fields add 0, e.g.
        // [{"upTotal":10},{"upTotal":5},"x"] with "upTotal" gives 15.
        long sum = 0;
        if (array == null) {
            return 0;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                sum += o.optLong(key);
            }
        }
        return sum;
    }

    /** How long the app stayed in background before a background alarm: "0-30", "30-60", "60-120" or "120+" minutes. */
    public static String getBgMinutesStatus(long bgMinutes) {
        // Lower bounds inclusive: 29 gives "0-30", 30 gives "30-60", 120 gives "120+". Negative
        // values fall in "0-30".
        if (bgMinutes < 30) {
            return "0-30";
        } else if (bgMinutes < 60) {
            return "30-60";
        } else if (bgMinutes < 120) {
            return "60-120";
        }
        return "120+";
    }

    /** Whether a URI of the top business (or channel) was allowed to play in background. */
    public static boolean getEnableBgPlay(JSONArray uriDetail, String businessOrChannel) {
        if (uriDetail == null) {
            return false;
        }
        for (int i = 0; i < uriDetail.length(); i++) {
            JSONObject o = uriDetail.optJSONObject(i);
            // Only the presence of the key is tested, not its value. The first matching object
            // with bgEnable true answers, and a null array answers false.
            if (o != null && o.has(businessOrChannel) && o.optBoolean("bgEnable")) {
                return true;
            }
        }
        return false;
    }
}
