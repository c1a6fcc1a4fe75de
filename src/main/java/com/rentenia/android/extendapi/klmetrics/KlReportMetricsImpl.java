/*
 * Handles metric report calls by their type: "launch" events feed launch statistics, "page" events
 * drive one speed-meter task per Activity, and "custom" events drive one task per taskId.
 * reportMetrics validates the param, defaults the type to "launch", and wraps the chosen handler
 * in MetricsDispatcher start and end notifications. Page and custom tasks share one lifecycle:
 * "init" creates the task, "report" sends it with data from extraParams and removes it, "disable"
 * cancels and removes it, and any other event marks a timestamp. taskMetrics and reportFlags are
 * static and shared by all instances, while pageMetrics belongs to one instance and is emptied in
 * onDestroy.
 */
package com.rentenia.android.extendapi.klmetrics;

import android.app.Activity;
import android.text.TextUtils;

import com.rentenia.android.launch.statistics.LaunchStateTracker;
import com.rentenia.android.launch.statistics.LaunchStatistics;
import com.rentenia.android.launch.statistics.SpeedMeterReporter;
import com.rentenia.android.logger.KLLogger;
import com.meituan.metrics.speedmeter.SpeedMeterTask;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.msi.api.extension.kl.report.IReport;
import com.meituan.msi.api.extension.kl.report.KlReportMetricsParam;
import com.meituan.msi.api.ApiCallback2;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.ApiContext;
import com.meituan.msi.lifecycle.LifecycleListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KlReportMetricsImpl extends IReport implements LifecycleListener {
    /**
     * 小程序自定义性能打点统计
     */
    public static ConcurrentHashMap<String, SpeedMeterTask> taskMetrics;
    /**
     * 页面测速，记录每个页面的metrics
     */
    public ConcurrentHashMap<Activity, SpeedMeterTask> pageMetrics;

    /**
     * 启动打点上报标记：0x1 为 T2End，0x10 为 T3End
     */
    public static int reportFlags = 0;


    @Override
    public void reportMetrics(ApiContext apicontext, KlReportMetricsParam param,
                              ApiCallback2<EmptyResponse> callback) {
        try {
            // A null param or empty event fails with 1001 before any listener is notified.
            if (param == null || TextUtils.isEmpty(param.event)) {
                KLLogger.getInstance().error(null, "LaunchTimeReportMetricsApi params invalid");
                callback.onFail(1001, "launchTime params is illegal");
                return;
            }
            // The type falls back to "launch" when missing, and taskId is used here only for the
            // debug log.
            String type = TextUtils.isEmpty(param.type) ? "launch" : param.type;
            String taskId = TextUtils.isEmpty(param.taskId) ? "" : param.taskId;
            KLLogger.getInstance().debug("msi klReportMetrics 埋点上报：type:{0},event:{1},taskId:{2}",
                                         param.event, type, taskId);
            // If a handler throws, notifyEnd is skipped and the catch reports 1004, so listeners
            // may see a start without a matching end.
            MetricsDispatcher.getInstance().notifyStart(param);
            switch (type) {
                case "launch":
                    handleLaunch(param, callback);
                    break;
                case "page":
                    handlePage(apicontext, param, callback);
                    break;
                case "custom":
                    handleCustom(param, callback);
                    break;
                // An unknown type still reaches notifyEnd after failing with 1001.
                default:
                    callback.onFail(1001, "not support type");
                    break;
            }
            MetricsDispatcher.getInstance().notifyEnd(param);
        } catch (Exception e) {
            KLLogger.getInstance().error(e, "LaunchTimeReportMetricsApi onInvoke() error, {0}", e);
            callback.onFail(1004, "onInvoke error " + e.getMessage());
        }
    }

    public final void handleCustom(KlReportMetricsParam param, ApiCallback2<EmptyResponse> callback) {
        // Created lazily on the first custom call, and shared by all instances because the field
        // is static.
        if (taskMetrics == null) {
            taskMetrics = new ConcurrentHashMap<>(4);
        }
        if (TextUtils.isEmpty(param.taskId)) {
            callback.onFail(1001, "custom metricsTask's taskId is null");
            return;
        }
        SpeedMeterTask metricsTask = taskMetrics.get(param.taskId);
        // "init" is checked before the existence test, so a second init for a running taskId fails
        // with 1002 and the running task is left as it was.
        if ("init".equalsIgnoreCase(param.event)) {
            if (metricsTask != null) {
                callback.onFail(1002, "already has custom Metrics " + param.taskId + " is Running");
                return;
            }
            // A ts of zero or below means start now: ts=0 takes TimeUtil.elapsedTimeMillis(),
            // while ts=1500 is used as given.
            long startTimestamp = param.ts <= 0 ? TimeUtil.elapsedTimeMillis() : param.ts;
            metricsTask = SpeedMeterTask.createCustom(param.taskId, startTimestamp);
            taskMetrics.put(param.taskId, metricsTask);
            callback.onSuccess(EmptyResponse.INSTANCE);
            return;
        }
        // Every event other than init, including report and disable, fails with 1003 for a taskId
        // that has no running task.
        if (metricsTask == null) {
            callback.onFail(1003, "custom metrics " + param.taskId + " do not started");
            return;
        }
        if ("disable".equalsIgnoreCase(param.event)) {
            metricsTask.cancel();
            taskMetrics.remove(param.taskId);
            callback.onSuccess(EmptyResponse.INSTANCE);
            return;
        }
        // Removing the task after reporting lets the same taskId be initialized again.
        if ("report".equalsIgnoreCase(param.event)) {
            applyTagsAndRaw(metricsTask, param);
            taskMetrics.remove(param.taskId);
            callback.onSuccess(EmptyResponse.INSTANCE);
        } else {
            // Any other event name becomes a mark, using the caller's timestamp only when it is
            // positive.
            if (param.ts > 0) {
                metricsTask.markEvent(param.event, param.ts);
            } else {
                metricsTask.markEvent(param.event);
            }
            callback.onSuccess(EmptyResponse.INSTANCE);
        }
    }

    public final void handleLaunch(KlReportMetricsParam param, ApiCallback2<EmptyResponse> callback) {
        if ("T2End".equalsIgnoreCase(param.event)) {
            // Bit 0x1 gates T2End and bit 0x10 gates T3End: from 0, a T2End sets flags to 0x1, and
            // a later T3End sets them to 0x11. A repeated T2End or T3End skips this block and
            // falls through to the generic branch below.
            if ((reportFlags & 1) != 1) {
                reportFlags |= 1;
                recordHomeInfo(param);
                LaunchStatistics.reportT2End();
                callback.onSuccess(EmptyResponse.INSTANCE);
                return;
            }
        }
        if ("T3End".equalsIgnoreCase(param.event)) {
            if ((reportFlags & 0x10) != 0x10) {
                reportFlags |= 0x10;
                recordHomeInfo(param);
                SpeedMeterReporter.reportLaunchMetrics();
                callback.onSuccess(EmptyResponse.INSTANCE);
                return;
            }
        }
        // "disable" ends launch tracking in both SpeedMeterReporter and LaunchStatistics without
        // touching reportFlags.
        if ("disable".equalsIgnoreCase(param.event)) {
            SpeedMeterReporter.markFinished();
            LaunchStatistics.finishLaunch();
            callback.onSuccess(EmptyResponse.INSTANCE);
            return;
        }
        // Repeated T2End or T3End events and any other named events end up here and are passed to
        // reportEvent as ordinary events.
        if (!TextUtils.isEmpty(param.event)) {
            LaunchStatistics.reportEvent(param.event);
            callback.onSuccess(EmptyResponse.INSTANCE);
        } else {
            callback.onFail(1002, "already report");
        }
    }

    public final void handlePage(ApiContext apicontext, KlReportMetricsParam param,
                            ApiCallback2<EmptyResponse> callback) {
        if (pageMetrics == null) {
            pageMetrics = new ConcurrentHashMap<>(4);
        }
        // A null context or a context without an Activity fails with 1001, because the Activity is
        // the key for this page's task.
        Activity activity = apicontext != null ? apicontext.getActivity() : null;
        if (activity == null) {
            callback.onFail(1001, "current activity is null");
            return;
        }
        // Each Activity holds at most one running task, and the map keeps that Activity referenced
        // until report, disable or onDestroy removes it.
        SpeedMeterTask metricsTask = pageMetrics.get(activity);
        if ("init".equalsIgnoreCase(param.event)) {
            if (metricsTask != null) {
                callback.onFail(1002, "already has current activity PageMetrics is Running");
                return;
            }

            // Uses the same start-time rule as custom tasks: a non-positive ts means the current
            // elapsed time.
            long startTimestamp = param.ts <= 0 ? TimeUtil.elapsedTimeMillis() : param.ts;
            metricsTask = SpeedMeterTask.createPage(activity, startTimestamp);
            pageMetrics.put(activity, metricsTask);
            callback.onSuccess(EmptyResponse.INSTANCE);
            return;
        }
        if (metricsTask == null) {
            callback.onFail(1003, "current activity PageMetrics do not started");
            return;
        }
        if ("disable".equalsIgnoreCase(param.event)) {
            metricsTask.cancel();
            pageMetrics.remove(activity);
            callback.onSuccess(EmptyResponse.INSTANCE);
            return;
        }
        // Reporting removes the entry, so the same Activity can start a new page task with another
        // init.
        if ("report".equalsIgnoreCase(param.event)) {
            applyTagsAndRaw(metricsTask, param);
            pageMetrics.remove(activity);
            callback.onSuccess(EmptyResponse.INSTANCE);
        } else {
            if (param.ts > 0) {
                metricsTask.markEvent(param.event, param.ts);
            } else {
                metricsTask.markEvent(param.event);
            }
            callback.onSuccess(EmptyResponse.INSTANCE);
        }
    }

    /**
     * Only a Map extraParams is read: "tags" is used only when it is itself a Map, and "raw" is
     * turned into a string. For example, {tags:{a:1}, raw:5} gives tags {a:1} and raw "5".
     * Anything else reports null for both.
     */
    public final void applyTagsAndRaw(SpeedMeterTask metricsTask, KlReportMetricsParam param) {
        Map tags = null;
        String raw = null;
        Object extraParams = param.extraParams;
        if (extraParams != null && extraParams instanceof Map) {
            Map context = (Map) extraParams;
            Object obj_tags = context.get("tags");
            Object obj_raw = context.get("raw");
            if (obj_tags instanceof Map) {
                tags = (Map) obj_tags;
            }
            raw = obj_raw != null ? obj_raw.toString() : null;
        }
        if (metricsTask != null) {
            metricsTask.report(tags, raw);
        }
    }

    /**
     * Only non-empty values change launch state, so a missing homeContainer or homeType leaves the
     * earlier start type or launch type in place.
     */
    public final void recordHomeInfo(KlReportMetricsParam param) {
        String homeContainer = "";
        String homeType = "";
        if (param != null && param.extraParams != null && param.extraParams instanceof Map) {
            Map extraParams = (Map) param.extraParams;
            Object homeContainerObj = extraParams.get("homeContainer");
            homeContainer = homeContainerObj != null ? String.valueOf(homeContainerObj) : "";
            Object homeTypeObj = extraParams.get("homeType");
            homeType = homeTypeObj != null ? String.valueOf(homeTypeObj) : "";
        }
        if (!TextUtils.isEmpty(homeContainer)) {
            LaunchStateTracker.setStartType(homeContainer);
        }
        if (!TextUtils.isEmpty(homeType)) {
            LaunchStateTracker.setLaunchType(homeType);
        }
    }


    // LifecycleListener
    @Override
    public void onCreate() {
    }

    /**
     * Cancels every pending page task and then nulls the map, so the next handlePage creates a
     * fresh one; custom tasks in the static map are not touched.
     */
    @Override
    public void onDestroy() {
        if (pageMetrics != null && !pageMetrics.isEmpty()) {
            for (SpeedMeterTask metricsTask : pageMetrics.values()) {
                if (metricsTask != null) {
                    metricsTask.cancel();
                }
            }
            pageMetrics.clear();
            pageMetrics = null;
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }
}
