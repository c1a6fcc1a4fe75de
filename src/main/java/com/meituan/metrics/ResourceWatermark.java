/*
 * Contract of a resource-load service: watermark builds a JSON report whose detail depends on
 * WatermarkLevel and can take a pending CPU-usage Future from getCpuUsageFuture, getLoadInfo
 * returns the scored level, and callbacks can be registered for level changes.
 */
package com.meituan.metrics;

import org.json.JSONObject;

import java.util.concurrent.Future;

/**
 * The app's resource load (cpu, memory, battery, thermal) as a report and as a scored level
 * (service "resource_watermark").
 */
public interface ResourceWatermark {

    /** How much a report holds: HIGH the basic figures, MID adds threads and rss, LOW adds pss. */
    enum WatermarkLevel {
        HIGH, MID, LOW
    }

    /** The load score and its level name, with the per-item scores behind it. */
    class WatermarkListener {
        /**
         * Plain holder whose public fields the implementation fills in.
         */
        public String level;
        public int score;
        public double alpha;
        public JSONObject scores;
        public JSONObject extra;
        public JSONObject raw;

        @Override
        public String toString() {
            // extra is left out of this text.
            return "WatermarkListener{level=" + level + ", score=" + score + ", alpha=" + alpha + ", scores=" + scores + ", raw=" + raw + "}";
        }
    }

    /** Told when the load level changes. */
    interface WatermarkCallback {
        void onWatermarkChanged(WatermarkListener watermark);
    }

    JSONObject watermark();

    JSONObject watermark(Future<Double> cpuFuture);

    JSONObject watermark(WatermarkLevel level, Future<Double> cpuFuture);

    Future<Double> getCpuUsageFuture();

    WatermarkListener getLoadInfo();

    void registerLoadLevelChangeListener(WatermarkCallback callback);
}
