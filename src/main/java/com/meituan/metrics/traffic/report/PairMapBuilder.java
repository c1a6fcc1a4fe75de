/*
 * Builds a two-entry map from two key-value pairs by wrapping them as entries and handing them to
 * MapFromEntries.ofEntries.
 */
package com.meituan.metrics.traffic.report;

import java.util.AbstractMap;
import java.util.Map;

public final class PairMapBuilder {

    public static Map ofPairs(Object key1, Object value1, Object key2, Object value2) {
        return MapFromEntries.ofEntries(new Map.Entry[]{new AbstractMap.SimpleEntry(key1, value1), new AbstractMap.SimpleEntry(key2, value2)});
    }
}
