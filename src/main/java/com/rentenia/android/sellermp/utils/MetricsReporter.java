/*
 * Sends custom metrics to a monitoring service. reportCount and reportResult both reduce to a
 * single float value and funnel into reportMetric. For each call, reportMetric builds a new
 * MetricMonitorService from the app id, application context and device uuid read through
 * TalmeTiaProxy. It then attaches the caller's tags plus fixed environment, user and OS tags, adds
 * the values under the metric name and sends. No service object is kept between calls.
 */
package com.rentenia.android.sellermp.utils;

import android.text.TextUtils;

import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.monitor.impl.MonitorConfig;
import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.sellermp.AppTaskUtils;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 指标类上报评估工具
 */
public class MetricsReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(3693643423524012641L);
    }

    /**
     * Counts one occurrence of name, sent as the single value 1.
     */
    public static void reportCount(String name, Map<String, String> mapTag) {
        if (PatchProxy.isSupport(new Object[]{name, mapTag}, null, changeQuickRedirect, 13704320)) {
            PatchProxy.accessDispatch(new Object[]{name, mapTag}, null, changeQuickRedirect, 13704320);
            return;
        }
        reportMetric(name, mapTag, Collections.singletonList(1f));
    }

    public static void reportResult(String name, Map<String, String> mapTag, boolean success) {
        if (PatchProxy.isSupport(new Object[]{name, mapTag, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 13544611)) {
            PatchProxy.accessDispatch(new Object[]{name, mapTag, Byte.valueOf(success ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 13544611);
            return;
        }
        // Encodes the outcome as one value: 1.0 for success, 0.0 for failure.
        reportMetric(name, mapTag, Collections.singletonList(success ? 1.0f : 0.0f));
    }

    public static void reportMetric(String name, Map<String, String> tags, List<Float> values) {
        if (PatchProxy.isSupport(new Object[]{name, tags, values}, null, changeQuickRedirect, 4854097)) {
            PatchProxy.accessDispatch(new Object[]{name, tags, values}, null, changeQuickRedirect, 4854097);
            return;
        }
        // A null or empty metric name drops the report without logging anything.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // This one flag drives both the monitor's debug mode and the env tag, "debug" or "prod".
        boolean isDebug = AppTaskUtils.isDebug();
        try {
            MonitorConfig.setDebugMode(isDebug);
            int catAppId = TalmeTiaProxy.INSTANCE.getService("service").get("catAppId", 0);
            String uuid = TalmeTiaProxy.INSTANCE.getService("device").get("uuid", "");
            //创建MetricMonitorService
            final MetricMonitorService metricMonitorService = new MetricMonitorService(catAppId, AppContextHolder.getContext(), uuid);
            //上报带tag的指标
            if (tags != null && !tags.isEmpty()) {
                Set<String> set = tags.keySet();
                for (String s : set) {
                    // Entries with a null or empty key are skipped; their values are passed
                    // through as they are, null included.
                    if (!TextUtils.isEmpty(s)) {
                        metricMonitorService.addTags(s, tags.get(s));
                    }
                }
            }
            // These fixed tags are added after the caller's tags. userId and userName are read
            // from the "user" store with an empty-string default.
            metricMonitorService.addTags("env", isDebug ? "debug" : "prod");
            PropertyStore userService = TalmeTiaProxy.INSTANCE.getService("user");
            String userId = userService.get("userId", "");
            String userName = userService.get("userName", "");
            metricMonitorService.addTags("userId", userId);
            metricMonitorService.addTags("userName", userName);
            metricMonitorService.addTags("os", "Android");
            metricMonitorService.addValues(name, values);
            metricMonitorService.send();
        } catch (Throwable t) {
            KLLogger.getInstance().error(t, "reportCustomMetrics error");
        }
    }


}
