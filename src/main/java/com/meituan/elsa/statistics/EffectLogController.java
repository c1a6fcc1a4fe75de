/*
 * Sends effect events and metrics to Metrics as one flat field map per report, and keeps
 * per-session counters for rendered frames and the first render time. One instance is shared
 * through getInstance. The counters are plain unsynchronised fields that release sets back to
 * zero.
 */
package com.meituan.elsa.statistics;

import android.content.Context;

import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.metrics.Metrics;

import java.util.HashMap;
import java.util.Map;

/** Effect metrics and events, reported as custom metrics; also counts rendered frames. */
public class EffectLogController {
    private static volatile EffectLogController instance;
    public final Context context;
    public ElsaInitConfig initConfig;
    public long frameCount;
    public long firstRenderTime;

    public EffectLogController(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy singleton; the volatile field makes the built instance visible to other
     * threads. Only the first caller's context counts, reduced to the application context, and
     * later contexts are ignored.
     */
    public static EffectLogController getInstance(Context context) {
        if (instance == null) {
            synchronized (EffectLogController.class) {
                if (instance == null) {
                    instance = new EffectLogController(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void init(ElsaInitConfig config) {
        initConfig = config;
    }

    public void setInitConfig(ElsaInitConfig config) {
        initConfig = config;
    }

    private void report(String key, Object value, Map<String, String> tags) {
        // Tags are merged after key and value, so a tag named "key" or "value" overwrites them.
        Map<String, Object> fields = new HashMap<>();
        fields.put("key", key);
        fields.put("value", value);
        if (tags != null) {
            fields.putAll(tags);
        }
        Metrics.getInstance().report(fields);
    }

    public void logEvent(String event) {
        report(event, 1, null);
    }

    public void reportMetric(String key, float value, Map<String, String> tags) {
        report(key, value, tags);
    }

    public void reportValue(String key, long value) {
        report(key, value, null);
    }

    /**
     * An error is reported as the value -1 under its key, where logEvent sends 1.
     */
    public void reportError(String key) {
        report(key, -1, null);
    }

    public void onRenderFrame() {
        frameCount++;
    }

    public void onFirstRender() {
        // Only the first call after creation or release stores a time; later calls keep it.
        if (firstRenderTime == 0) {
            firstRenderTime = System.currentTimeMillis();
        }
    }

    public void release() {
        frameCount = 0;
        firstRenderTime = 0;
    }
}
