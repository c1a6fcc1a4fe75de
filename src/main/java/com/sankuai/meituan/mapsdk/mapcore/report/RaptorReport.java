/*
 * Carries one metric report made of filterable string tags, float values and a sample rate, and
 * renders them as a JSON object string; the fields are public and can be changed after
 * construction.
 */
package com.sankuai.meituan.mapsdk.mapcore.report;

import java.util.Map;

import org.json.JSONObject;

public class RaptorReport {
    public Map<String, String> tags;
    public Map<String, Float> values;
    public double sampleRate;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(8956942874034607217L);
    }

    /**
     * Any JSON error returns an empty string instead of throwing, so callers get "" rather than
     * partial output.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tags", tags);
            jsonObject.put("values", values);
            jsonObject.put("sampleRate", sampleRate);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Sets the sample rate to 1.0; both maps are stored by reference, not copied.
     */
    public RaptorReport(Map<String, String> tags, Map<String, Float> values) {
        this(tags, values, 1d);
    }

    public RaptorReport(Map<String, String> tags, Map<String, Float> values, double sampleRate) {
        this.tags = tags;
        this.values = values;
        this.sampleRate = sampleRate;
    }
}
