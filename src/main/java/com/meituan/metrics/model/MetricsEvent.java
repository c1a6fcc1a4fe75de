/*
 * Base of all metrics events. Subclasses supply the type, the value and the JSON form; the
 * wall-clock creation time in ms is set when the object is built, and the page name is null unless
 * overridden.
 */
package com.meituan.metrics.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** One metrics event (a sample, a timing...): its type, value, page, tags and report form. */
public abstract class MetricsEvent {
    public Map<String, Object> attributes;
    public long timestamp = System.currentTimeMillis();

    public abstract String getType();

    public abstract double getValue();

    public String getPageName() {
        return null;
    }

    public abstract void writeToJson(JSONObject jsonObject) throws JSONException;
}
