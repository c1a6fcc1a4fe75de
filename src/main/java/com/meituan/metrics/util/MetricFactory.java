/*
 * Puts type, value, tags and ts into a new JSONObject; null tags become an empty object, so every
 * entry carries a tags object.
 */
package com.meituan.metrics.util;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds one metric entry of a report. */
public class MetricFactory {
    public static JSONObject create(String type, String value, JSONObject tags, long timestamp) throws JSONException {
        JSONObject metric = new JSONObject();
        metric.put("type", type);
        metric.put("value", value);
        metric.put("tags", tags == null ? new JSONObject() : tags);
        metric.put("ts", timestamp);
        return metric;
    }
}
