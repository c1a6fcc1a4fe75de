/*
 * Turns an array of map entries into a new HashMap. A null array yields an empty map and null
 * entries are skipped.
 */
package com.meituan.metrics.traffic.report;

import java.util.HashMap;
import java.util.Map;

/** Builds a map from entries (later keys win). */
public class MapFromEntries {
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> ofEntries(Map.Entry<K, V>[] entries) {
        Map<K, V> map = new HashMap<>();
        if (entries != null) {
            for (Map.Entry<K, V> e : entries) {
                if (e != null) {
                    map.put(e.getKey(), e.getValue());
                }
            }
        }
        return map;
    }
}
