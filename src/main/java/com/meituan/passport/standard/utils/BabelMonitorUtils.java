/*
 * Sends monitoring events to two sinks. logEvent serializes the event map with Gson and logs it at
 * once through BabelLogger, then, unless closeRaptor is set, hands the value and tags to
 * reportRaptor, which builds and sends a metric on a new worker thread. logEventWithSampleRate is
 * the sampled entry point: it drops rates outside (0, 1], records the rate in the tags and takes
 * the raptor switch from MonitorHornUtils. Each metric gets the caller's tags plus a lazily built
 * set of platform and version tags and a cached device UUID, both kept in static fields shared by
 * all callers.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.monitor.impl.MetricBuilder;
import com.dianping.monitor.AppInfoUtils;
import com.dianping.monitor.metric.MetricSendCallback;
import com.dianping.nvnetwork.NVGlobal;
import com.google.gson.Gson;
import com.meituan.android.common.kitefly.Log;
import com.meituan.uuid.GetUUID;
import com.sankuai.android.jarvis.Jarvis;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BabelMonitorUtils {
    /**
     * Built once by buildCommonTags and then reused; null means it has not been built yet.
     */
    public static Map<String, Object> commonTags;
    /**
     * An empty value means the UUID is not fetched yet or was unavailable, so getCachedUuid tries
     * again on the next call.
     */
    public static String uuid = "";

    /**
     * 为metric增加tag
     */
    public static void addTags(MetricBuilder metricBuilder, Map<String, Object> tags) {
        if (metricBuilder == null || PassportHelper.isMapEmpty(tags)) {
            return;
        }
        for (Map.Entry<String, Object> entry : tags.entrySet()) {
            // Each value is turned to text, so a null value becomes the string "null".
            metricBuilder.addTags(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public static Map<String, Object> buildCommonTags(Context context) {
        // Later calls return the first map unchanged, so any context passed after the first call
        // is ignored.
        if (commonTags != null) {
            return commonTags;
        }
        commonTags = new HashMap<>();
        commonTags.put("platform", "android");
        commonTags.put("appVersion", AppInfoUtils.getAppVersion(context));
        commonTags.put("osVersion", AppInfoUtils.getOsVersion());

        return commonTags;
    }

    public static String getCachedUuid() {
        // fetchUuid turns a null UUID into an empty string, so a device without one is queried
        // again on every call rather than caching the miss.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        uuid = fetchUuid();
        return uuid;
    }

    public static void logEvent(String tag, Map<String, Object> event, double val, Map<String, Object> tags, boolean closeRaptor) {
        // If Gson throws, message stays null and the event is still logged with that null message.
        String message = null;
        try {
            message = new Gson().toJson(event);
        } catch (Exception ignore) {
        }

        com.meituan.android.common.babel.BabelLogger.logNow(new Log.Builder(message)
                .tag(tag)
                .value(val)
                .optional(tags)
                .generalChannelStatus(true)
                .build());
        // 统一控制 raptor 是否上报
        if (!closeRaptor) {
            reportRaptor(tag, val, tags);
        }
    }

    public static void logEventWithSampleRate(String tag, Map<String, Object> event, double val, Map<String, Object> tags, double sampleRate) {
        // Rates of 0 or less, or above 1 (for example 1.5), end here with nothing logged; exactly
        // 1 passes.
        if (sampleRate <= 0 || sampleRate > 1) {
            return;
        }

        // The rate is written into the caller's map. When the same map is passed as both event and
        // tags, as NetworkMonitorUtils does, the serialized message carries "$sr" too.
        tags.put("$sr", sampleRate);
        logEvent(tag, event, val, tags, MonitorHornUtils.isRaptorReportDisabled());
    }

    // 在子线程中上报指标到Raptor
    public static void reportRaptor(final String type, final double val, final Map<String, Object> tags) {
        Jarvis.newThread("reportRaptor", new Runnable() {
            @Override
            public void run() {
                try {
                    // A new service is built on each call inside the thread. Any exception from
                    // building or sending is caught and logged as a warning instead of being
                    // thrown.
                    MetricMonitorService metricMonitorService = new MetricMonitorService(NVGlobal.appId(), com.meituan.android.singleton.AppContextHolder.getContext(), getCachedUuid());
                    // The double value is narrowed to float, so precision beyond float is lost.
                    metricMonitorService.addValues(type, Arrays.asList((float) val));
                    addTags(metricMonitorService, tags);
                    addTags(metricMonitorService, buildCommonTags(com.meituan.android.singleton.AppContextHolder.getContext()));
                    metricMonitorService.sendNow(new MetricSendCallback() {
                        @Override
                        public void onSent() {
                        }

                        @Override
                        public void onNotSent(int code, @Nullable Object data) {
                            // A failed send only logs a warning; the metric is not retried.
                            StandardLogger.logWarn("BabelUtil", ",reportRaptor上报失败", "type = " + type);
                        }
                    });
                } catch (Exception e) {
                    StandardLogger.logWarn("BabelUtil", ",reportRaptor上报异常", "e = " + e.getMessage());
                }
            }
        }).start();
    }

    public static String fetchUuid() {
        String uuid = GetUUID.getInstance().getUUID(com.meituan.android.singleton.AppContextHolder.getContext());
        // Null becomes an empty string, so callers never receive null.
        return uuid == null ? "" : uuid;
    }
}
