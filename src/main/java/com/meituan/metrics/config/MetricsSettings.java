/*
 * Wraps the metrics JSON config for lookups with defaults. Its "traffic" part is parsed once, at
 * construction, into a TrafficConfig.
 */
package com.meituan.metrics.config;

import org.json.JSONArray;
import org.json.JSONObject;

/** Metrics switches read from the metrics remote config (Horn key Metrics.HORN_KEY). */
public class MetricsSettings {
    private final JSONObject json;
    private final TrafficConfig trafficConfig;

    public MetricsSettings(JSONObject json) {
        // A null config becomes an empty object, so every lookup returns its default and the
        // traffic config has all thresholds off.
        this.json = json == null ? new JSONObject() : json;
        this.trafficConfig = TrafficConfig.parse(this.json.optJSONObject("traffic"));
    }

    public TrafficConfig getTrafficConfig() {
        return trafficConfig;
    }

    public boolean getBoolean(String key, boolean def) {
        return json.optBoolean(key, def);
    }

    /** Whether a page is listed under the given key ("*" lists every page). */
    public boolean listed(String key, String page) {
        JSONArray a = json.optJSONArray(key);
        if (a == null) {
            return false;
        }
        for (int i = 0; i < a.length(); i++) {
            String p = a.optString(i);
            // A null page matches only a "*" entry; for example, ["a","b"] lists "a" but not null.
            if ("*".equals(p) || (page != null && page.equals(p))) {
                return true;
            }
        }
        return false;
    }
}
