/*
 * Wraps the metrics SDK's remote config JSON. Parsing never throws: missing or malformed text
 * gives an empty config whose switches all read false.
 */
package com.meituan.metrics.config;

import org.json.JSONObject;

/** Switches of the metrics SDK delivered as Horn config (key Metrics.HORN_KEY). */
public class RemoteConfig {
    private final JSONObject json;

    public RemoteConfig(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public static RemoteConfig parse(String text) {
        try {
            return new RemoteConfig(text == null ? null : new JSONObject(text));
        } catch (Exception e) {
            return new RemoteConfig(null);
        }
    }

    /** Connection hooks (HttpURLConnection wrapping) switched off. */
    public boolean isHookDisabled() {
        return json.optBoolean("hook_disabled", false);
    }

    /** Metrics log lines also go to the file log. */
    public boolean isXLogEnabled() {
        return json.optBoolean("xlog_enabled", false);
    }

    public JSONObject getJson() {
        return json;
    }
}
