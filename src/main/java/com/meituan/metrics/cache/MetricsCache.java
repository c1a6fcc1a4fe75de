/*
 * Singleton that turns a CpuSample into one log: the sample writes itself into JSON for the body,
 * its type becomes the tag and its value the value, with its attributes and value as optional
 * fields. Nothing is logged when the local MetricsConfig turns reporting off; without a config,
 * reporting counts as enabled.
 */
package com.meituan.metrics.cache;

import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.config.MetricsConfig;
import com.meituan.metrics.sampler.cpu.CpuSample;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Takes finished samples and hands them to the log channel, tagged with their metric type. */
public class MetricsCache {
    private static final MetricsCache INSTANCE = new MetricsCache();

    public static MetricsCache getInstance() {
        return INSTANCE;
    }

    public void save(CpuSample sample) {
        if (sample == null) {
            return;
        }
        MetricsConfig config = Metrics.getInstance().getMetricsConfig();
        if (config != null && !config.isReportEnabled()) {
            return;
        }
        try {
            JSONObject json = new JSONObject();
            sample.writeToJson(json);
            Map<String, Object> fields = new HashMap<>();
            fields.put("pageName", sample.attributes);
            fields.put("value", sample.getValue());
            // If writeToJson throws JSONException, the sample is dropped without a log.
            BabelLogger.log(new Log.Builder(json.toString()).tag(sample.getType()).value(sample.getValue()).optional(fields).build());
        } catch (JSONException ignore) {
        }
    }
}
