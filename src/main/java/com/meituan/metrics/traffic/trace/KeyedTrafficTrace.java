/*
 * Adds up traffic per string key, holding one TrafficTotalUnit per key in a concurrent map.
 * Subclasses choose the key in onTrafficIntercepted and call addTrafficRecord. buildKey turns
 * every unit into a JSON object keyed by keyName. Nothing here removes units, so the map grows
 * with each new key.
 */
package com.meituan.metrics.traffic.trace;

import com.meituan.metrics.traffic.TrafficRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A trace that adds up traffic per key (url, business ...); keyName names the key in reports. */
public class KeyedTrafficTrace extends GenericTrafficTrace {
    public final String keyName;
    public final Map<String, TrafficTotalUnit> units = new ConcurrentHashMap<>();

    public KeyedTrafficTrace(String name, String keyName) {
        super(name);
        this.keyName = keyName;
    }

    public void addTrafficRecord(String key, TrafficRecord record) {
        if (key == null || record == null) {
            return;
        }
        // The first read takes no lock; the lock on units is taken only when the key looks new.
        TrafficTotalUnit unit = units.get(key);
        if (unit == null) {
            synchronized (units) {
                // The re-check under the lock means two threads meeting a new key at once create
                // only one unit; the second falls through to add.
                unit = units.get(key);
                if (unit == null) {
                    // The constructor already adds these bytes and sets count to 1, so returning
                    // here avoids counting the first record twice; for example, a first record of
                    // 100 up and 200 down gives total 300 and count 1.
                    units.put(key, new TrafficTotalUnit(record.txBytes, record.rxBytes, false, false, true));
                    return;
                }
            }
        }
        unit.add(record.txBytes, record.rxBytes);
    }

    /** One JSON object per key: {keyName: key, total, upTotal, downTotal, count} (plus business/channel of detail units). */
    @Override
    public Object buildKey(TraceStateRecorder.TraceQuery query, long start, long end) {
        JSONArray array = new JSONArray();
        // Units are read without their lock, so a unit being updated may report a total from
        // before the update and a count from after it.
        for (Map.Entry<String, TrafficTotalUnit> e : units.entrySet()) {
            TrafficTotalUnit u = e.getValue();
            JSONObject o = new JSONObject();
            try {
                o.put(keyName, e.getKey());
                o.put("total", u.total);
                o.put("upTotal", u.upTotal);
                o.put("downTotal", u.downTotal);
                o.put("count", u.count);
                o.put("bgEnable", u.bgEnable);
                if (u instanceof BusinessDetailUnit) {
                    o.put("business", ((BusinessDetailUnit) u).business);
                    o.put("channel", ((BusinessDetailUnit) u).channel);
                }
            } catch (Exception ignored) {
            }
            array.put(o);
        }
        return array;
    }
}
