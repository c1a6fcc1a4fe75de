/*
 * Repeats the launch summary flow of LaunchStatistics.reportLaunch, but sends it through the
 * Metrics instance held in speedMeter. It uses a 30 s window and T3End as the closing event.
 * Events and reports do nothing while speedMeter is null, so it must be assigned first. The
 * summary reads the advert values from LaunchStatistics and the launch state from
 * LaunchStateTracker.
 */
package com.rentenia.android.launch.statistics;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.android.jarvis.Jarvis;

import org.json.JSONObject;

/**
 * 基于 Metrics 的启动速度采集实现
 */
public class SpeedMeterReporter {
    /**
     * Example: a call 31000 ms after process start is outside the window, so reportLaunchMetrics
     * only calls markFinished.
     */
    public static long coldWindowMillis = 30000;
    public static boolean started = false;
    public static volatile boolean finished;
    public static Metrics speedMeter;
    public static long lastTimestamp = 0;
    public static int counter = 0;

    public static boolean isWithinColdWindow() {
        return SystemClock.elapsedRealtime() - TimeUtil.processStartElapsedTimeMillis() <= coldWindowMillis;
    }

    public static void markFinished() {
        finished = true;
        if (speedMeter != null) {
            speedMeter.finishLaunch();
        }
    }

    /**
     * 上报事件
     */
    public static void reportEvent(String event) {
        // TextUtils.isEmpty is true for null and "", so such events are neither logged nor
        // recorded.
        if (TextUtils.isEmpty(event)) return;
        LaunchLogger.logEvent(event);
        if (speedMeter != null) {
            speedMeter.recordLaunchEvent(event);
        }
    }

    /**
     * 上报Metrics事件
     */
    public static void reportLaunchMetrics() {
        // The null check returns before started is set, so a call made before speedMeter is
        // assigned does not block a later report.
        if (speedMeter == null || started) return;
        try {
            started = true;
            if (!isWithinColdWindow()) {
                markFinished();
            }
            if (finished) return;
            reportEvent("T3End");
            Jarvis.obtainExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    String extra = null;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("advert_time", LaunchStatistics.getAdvertTime());
                        extra = json.toString();
                    } catch (Throwable ignore) {
                    }
                    ArrayMap<String, Object> fields = new ArrayMap<>(5);
                    // Only two values here; a warm launch is reported as "other", not "hot".
                    fields.put("launch_type", LaunchStateTracker.isColdLaunch() ? "cold" : "other");
                    fields.put("advert", LaunchStatistics.hasAdvert() ? 1 : 0);
                    fields.put("home", LaunchStateTracker.getLaunchType());
                    fields.put("container", LaunchStateTracker.getStartType());
                    fields.put("lowpower_enabled", LaunchStateTracker.getStateCode());
                    // Reads speedMeter when the task runs, not when it was queued.
                    getSpeedMeter().reportLaunch(fields, extra);

                }
            });
        } catch (Exception ignore) {
        }
    }

    public static Metrics getSpeedMeter() {
        return speedMeter;
    }
}
