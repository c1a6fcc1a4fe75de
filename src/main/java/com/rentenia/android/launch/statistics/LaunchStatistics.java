/*
 * Records app launch milestones and sends a single launch summary per process. Each milestone
 * method passes a fixed event name through recordEvent, which writes it to the Logan log and to
 * the Metrics launch timeline. reportLaunch is guarded by the reporting and reported flags. Once
 * past those flags, it records T2End on the calling thread, then builds the summary on a Jarvis
 * executor thread. The summary reads the advert values set elsewhere in this class and the launch
 * state from LaunchStateTracker. Called after the start window, it only closes the Metrics launch.
 */
package com.rentenia.android.launch.statistics;

import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.meituan.metrics.Metrics;
import com.meituan.metrics.util.TimeUtil;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Map;

import org.json.JSONObject;

public final class LaunchStatistics {
    /**
     * Public and mutable, and read by isInStartWindow on each call, so a change affects later
     * checks only.
     */
    public static long coldStartThresholdMillis = 15000;
    public static boolean advert;
    /**
     * Volatile because the summary task reads it on an executor thread, while the value may be
     * written on another thread.
     */
    public static volatile long advertTime = 0;
    public static long lastEventTime = 0;
    public static boolean logEnabled;
    /**
     * Set only by finishLaunch; once true, reportLaunch stops before building a summary.
     */
    public static volatile boolean reported;
    public static volatile boolean reporting = false;

    /**
     * LaunchLogger swallows any Throwable from Logan, so the Metrics call still runs even if
     * logging fails.
     */
    public static void recordEvent(String event) {
        LaunchLogger.logEvent(event);
        Metrics.getInstance().recordLaunchEvent(event);
    }

    /**
     * Example: with the 15000 ms threshold, a call 16000 ms after process start returns false.
     */
    public static boolean isInStartWindow() {
        return SystemClock.elapsedRealtime() - TimeUtil.processStartElapsedTimeMillis() <= coldStartThresholdMillis;
    }

    /**
     * 上报事件
     */
    public static void reportLaunch() {
        // reporting is set true below and never cleared, so the body runs at most once per process
        // even if the first attempt stops early.
        if (reporting) return;
        try {
            reporting = true;
            // Once the start window has passed, finishLaunch sets reported, so the summary below
            // is skipped and only Metrics.getInstance().finishLaunch() runs.
            if (!isInStartWindow()) {
                finishLaunch();
            }
            if (reported) return;
            boolean isCold = LaunchStateTracker.isColdLaunch();
            boolean isWarm = LaunchStateTracker.isWarmLaunch();
            // Cold takes priority: cold true gives "cold"; cold false and warm true gives "hot";
            // both false gives "unknown".
            String launchType = isCold ? "cold" : (isWarm ? "hot" : "unknown");
            // Recorded synchronously before the task is submitted, so T2End is in the timeline
            // before the summary is built.
            LaunchStatistics.reportT2End();
            Jarvis.obtainExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    // If the JSON cannot be built, extra stays null and the fields are still sent.
                    String extra = null;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("advert_time", getAdvertTime());
                        extra = json.toString();
                    } catch (Throwable ignore) {
                    }

                    // Capacity 5 matches the five fields put below.
                    ArrayMap<String, Object> fields = new ArrayMap<>(5);
                    fields.put("launch_type", launchType);
                    fields.put("advert", isAdvertEnabled() ? 1 : 0);
                    fields.put("home", LaunchStateTracker.getLaunchType());
                    fields.put("container", LaunchStateTracker.getStartType());
                    fields.put("lowpower_enabled", LaunchStateTracker.getStateCode());
                    // Writes to logcat only when logEnabled is true; the report below runs either
                    // way.
                    logFields(fields);
                    Metrics.getInstance().reportLaunch(fields, extra);

                }
            });
        } catch (Exception ignore) {
        }
    }

    /**
     * Tag is the key with a "Launch_" prefix, for example key "advert" with value 1 logs tag
     * "Launch_advert", message "1"; a null value logs "null".
     */
    public static void logEntries(ArrayMap<String, Object> fields) {
        if (!logEnabled || fields == null) return;
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            Log.i("Launch_" + entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    /**
     * reported is set before the Metrics call, so a later reportLaunch skips the summary even if
     * that call throws.
     */
    public static void finishLaunch() {
        reported = true;
        Metrics.getInstance().finishLaunch();
    }

    /**
     * Same value as hasAdvert; this one feeds the summary built by reportLaunch.
     */
    public static boolean isAdvertEnabled() {
        return advert;
    }

    public static void logFields(ArrayMap fields) {
        logEntries(fields);
    }

    public static boolean hasAdvert() {
        return advert;
    }

    public static long getAdvertTime() {
        return advertTime;
    }

    /**
     * App Attach End
     */
    public static void reportAppAttachEnd() {
        recordEvent("app_attach_end");
    }

    /**
     * App Attach Start
     */
    public static void reportAppAttachStart() {
        recordEvent("app_attach_start");
    }

    /**
     * App Create End
     */
    public static void reportAppCreateEnd() {
        recordEvent("app_create_end");
    }

    /**
     * App Create Start
     */
    public static void reportAppCreateStart() {
        recordEvent("app_create_start");
    }

    /**
     * report event
     */
    public static void reportEvent(String event) {
        // Passes any name through unchanged, including null or empty, unlike
        // SpeedMeterReporter.reportEvent.
        recordEvent(event);
    }

    /**
     * main model activity ->oncreate
     */
    public static void reportMainCreateEnd() {
        recordEvent("main_create_end");
    }

    /**
     * main model activity ->oncreate
     */
    public static void reportMainCreateStart() {
        recordEvent("main_create_start");
    }

    /**
     * main model activity ->onResume
     */
    public static void reportMainResume() {
        recordEvent("main_resume");
    }

    /**
     * main model activity ->window was focused
     */
    public static void reportMainWindowFocus() {
        recordEvent("main_window_focus");
    }

    /**
     * splash model activity ->oncreate
     */
    public static void reportSplashCreateEnd() {
        recordEvent("splash_create_end");
    }

    /**
     * splash model activity ->oncreate
     */
    public static void reportSplashCreateStart() {
        recordEvent("splash_create_start");
    }

    /**
     * splash model activity ->finish
     */
    public static void reportSplashFinish() {
        recordEvent("splash_finish");
    }

    /**
     * splash model activity ->onResume
     */
    public static void reportSplashResume() {
        recordEvent("splash_resume");
    }

    /**
     * splash model activity ->Window was focused
     */
    public static void reportSplashWindowFocus() {
        recordEvent("splash_window_focus");
    }

    /**
     * 上报T1End事件
     */
    public static void reportT1End() {
        recordEvent("T1End");
    }

    /**
     * 上报T2End事件
     */
    public static void reportT2End() {
        // Also called by reportLaunch as its last step before queuing the summary.
        recordEvent("T2End");
    }
}
