/*
 * Collects timing samples per model type, per integer filter id and for render-data setting.
 * reportStatistics then sends averages and counts through EffectLogController, so setStatistics
 * must be called before reporting.
 */
package com.meituan.elsa.effect.resource;

import com.meituan.elsa.statistics.EffectLogController;

import java.util.HashMap;
import java.util.Map;

public class PerformanceMonitor {
    /**
     * Starting at 1 keeps the divisor in reportStatistics non-zero; two samples of 10 and 20 give
     * 30 / 3 = 10.
     */
    public int count = 1;
    public long totalTime = 0;

    public Map<String, TimeStat> modelStats = new HashMap<>();     //记录模型的耗时
    public Map<Integer, TimeStat> renderStats = new HashMap<>();   //记录特效的耗时的

    public EffectLogController statistics;

    public PerformanceMonitor() {}

    public void reportStatistics() {
        for(Map.Entry<String, TimeStat> entry : modelStats.entrySet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("MODEL_TYPE", entry.getKey());

            TimeStat stat = entry.getValue();
            // Float divided by int gives a float; a total of 30 over 4 samples averages 7.5.
            float avgTime = stat.totalTime / stat.count;
            statistics.reportMetric("elsa_distributedata_average_time", avgTime, params);
            statistics.reportMetric("elsa_detect_count", stat.count, params);
        }

        for(Map.Entry<Integer, TimeStat> entry : renderStats.entrySet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("FILTER_ID", String.valueOf(entry.getKey()));

            TimeStat stat = entry.getValue();
            float avgTime = stat.totalTime / stat.count;
            statistics.reportMetric("elsa_render_average_time", avgTime, params);
            statistics.reportMetric("elsa_render_count", stat.count, params);
        }

        // This long division truncates, so 31 / 3 reports 10.
        statistics.reportValue("elsa_setrenderdata_average_time", totalTime / count);
    }

    /**
     * The first sample for a type creates its entry with count 1; later samples add to the count
     * and total.
     */
    public synchronized void recordModelTime(String modelType, float decTime) {
        if(!modelStats.containsKey(modelType)) {
            TimeStat time = new TimeStat();
            time.totalTime = decTime;
            time.count = 1;

            modelStats.put(modelType, time);
        } else {
            TimeStat time = modelStats.get(modelType);
            time.count += 1;
            time.totalTime += decTime;
        }
    }

    public void recordRenderTime(int filterId, float renderTime) {
        if(!renderStats.containsKey(filterId)) {
            TimeStat time = new TimeStat();
            time.totalTime = renderTime;
            time.count = 1;

            renderStats.put(filterId, time);
        } else {
            TimeStat time = renderStats.get(filterId);
            time.count += 1;
            time.totalTime += renderTime;
        }
    }

    public void recordSetRenderTime(long totalTime) {
        count++;
        this.totalTime += totalTime;
    }

    public void setStatistics(EffectLogController statistics) {
        this.statistics = statistics;
    }

    /**
     * An inner, non-static class, so each instance is tied to a PerformanceMonitor.
     */
    public class TimeStat {
        public int count;
        public float totalTime;
    }
}
