/*
 * Pairs a metric's string tags with its float values; DataCollector merges both into one map with
 * the cid.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import java.util.Map;

/** One metric record: filter tags and metric values. */
public class DataRecord {
    public final Map<String, String> tags;
    public final Map<String, Float> values;

    public DataRecord(Map<String, String> tags, Map<String, Float> values) {
        this.tags = tags;
        this.values = values;
    }
}
