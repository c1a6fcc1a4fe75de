/*
 * Parses the "traffic" JSON object into alarm thresholds and two tables that map a name to a set
 * of strings. Missing input or missing keys keep the defaults, -1 for each threshold and empty
 * tables, so callers never get a null map.
 */
package com.meituan.metrics.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Traffic alarm thresholds (bytes; -1 = off) and url-to-business tables, from the "traffic" part of
 * the metrics remote config.
 */
public class TrafficConfig {
    public long p0Threshold = -1L;
    public long p1Threshold = -1L;
    public long bgThreshold = -1L;
    public long saveThreshold = -1L;
    public long totalThreshold = -1L;
    /** Business name to url fragments that belong to it. */
    public Map<String, Set<String>> urlMapBusinessConfig = new HashMap<>();
    /**
     * Same shape as urlMapBusinessConfig, read from "customTraffic".
     */
    public Map<String, Set<String>> customTrafficConfig = new HashMap<>();

    public static TrafficConfig parse(JSONObject o) {
        TrafficConfig c = new TrafficConfig();
        if (o == null) {
            // Null input keeps every field at its initial value.
            return c;
        }
        c.p0Threshold = o.optLong("p0Threshold", -1L);
        c.p1Threshold = o.optLong("p1Threshold", -1L);
        c.bgThreshold = o.optLong("bgThreshold", -1L);
        c.saveThreshold = o.optLong("saveThreshold", -1L);
        c.totalThreshold = o.optLong("totalThreshold", -1L);
        c.urlMapBusinessConfig = sets(o.optJSONObject("urlMapBusiness"));
        c.customTrafficConfig = sets(o.optJSONObject("customTraffic"));
        return c;
    }

    private static Map<String, Set<String>> sets(JSONObject o) {
        Map<String, Set<String>> map = new HashMap<>();
        if (o == null) {
            return map;
        }
        // Each key becomes an entry; for example, {"pay":["/a","/a","/b"]} gives pay ->
        // {"/a","/b"}, since the set merges duplicates.
        Iterator<String> it = o.keys();
        while (it.hasNext()) {
            String k = it.next();
            JSONArray a = o.optJSONArray(k);
            Set<String> s = new HashSet<>();
            // A key whose value is not an array still gets an entry, with an empty set.
            if (a != null) {
                for (int i = 0; i < a.length(); i++) {
                    s.add(a.optString(i));
                }
            }
            map.put(k, s);
        }
        return map;
    }
}
