/*
 * Parses the APM switch JSON into three booleans, each off unless it is present and true.
 */
package com.meituan.android.common.metricx.config;

import org.json.JSONObject;

/** APM switches delivered as Horn config (key MetricXConfigManager.HORN_KEY). */
public class MetricXConfigBean {
    public boolean trafficRemoveChannelEnable;
    public boolean frameMetricsAggregatorEnable;
    public boolean crossEnable;

    public static MetricXConfigBean parse(String text) {
        MetricXConfigBean b = new MetricXConfigBean();
        // Null text gives every switch off.
        if (text == null) {
            return b;
        }
        try {
            // Malformed JSON fails here, before any field is set, so every switch stays false.
            JSONObject o = new JSONObject(text);
            b.trafficRemoveChannelEnable = o.optBoolean("trafficRemoveChannelEnable", false);
            b.frameMetricsAggregatorEnable = o.optBoolean("frameMetricsAggregatorEnable", false);
            b.crossEnable = o.optBoolean("crossEnable", false);
        } catch (Exception ignored) {
        }
        return b;
    }
}
