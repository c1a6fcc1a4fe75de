/*
 * Times one page run and reports its lifecycle as events and durations. onRootViewAttached sets
 * startTime, takes the business context and its session, and sends the start events; onCreate sets
 * showTime and marks the context ready; onResume sets beforeRunAppTime. onLoadError, onPause and
 * onDestroy then report elapsed times against these marks, so the values only make sense if
 * onRootViewAttached has run first. The context and session stay null until then. reportTiming
 * wraps the totals in a RunEndReportTask, and the static reportRunEnd builds the final parameter
 * map and sends it. Most methods first let PatchProxy take the call, skipping the body.
 */
package com.meituan.android.recce.reporter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.recce.BaseReccePlugin;
import com.meituan.android.recce.RecceSession;
import com.meituan.android.recce.context.RecceContext2;
import com.meituan.android.recce.utils.ExecutorUtils;
import com.meituan.android.recce.utils.StackTraceUtils;
import com.meituan.android.recce.utils.ThreadUtils2;
import com.meituan.android.recce.views.base.business.HostRunData;
import com.meituan.android.recce.views.base.rn.root.RecceRootView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;

public class StatisticsPlugin extends BaseReccePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set from the root view in onRootViewAttached; null before that or when the view has none,
     * and still passed on to the report helpers when null.
     */
    @Nullable
    public RecceContext2 businessContext;

    /**
     * The context's session, fetched only when businessContext is non-null; updated on show and
     * destroy, and read for the process_status parameter.
     */
    @Nullable
    public RecceSession processStatus;

    /**
     * Stays at Long.MAX_VALUE until onCreate, so a render span taken before then comes out
     * negative; for example 2500 minus Long.MAX_VALUE is a large negative number, and reportRunEnd
     * then drops the show value.
     */
    public long showTime;

    /**
     * Set in onRootViewAttached; the base for the foundation-end, destroy and total run timings.
     */
    public long startTime;

    /**
     * Set in onResume; the base for the recce_run_biz_end and recce_run_biz_wasm_end timings.
     */
    public long beforeRunAppTime;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-6594595315652993843L);
    }

    public StatisticsPlugin() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6429570)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6429570);
            return;
        }
        // not shown yet
        showTime = Long.MAX_VALUE;
    }

    @Override
    public void onBundleLoaded(String bundleName) {
        Object[] args = {bundleName};
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16516135)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16516135);
            return;
        }
        super.onBundleLoaded(bundleName);
    }

    /**
     * No permissions are requested; each call returns a new empty array.
     */
    @Override
    public String[] getPermissions() {
        return new String[0];
    }

    @Override
    public String getBundleName() {
        return null;
    }

    @Override
    public String getPluginName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4693456)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4693456);
        }
        return "StatisticsPlugin";
    }

    @Override
    public void onRootViewAttached(RecceRootView recceRootView) {
        Object[] args = {recceRootView};
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6251303)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6251303);
            return;
        }
        super.onRootViewAttached(recceRootView);
        // Taken right after the base callback and before the context lookup and start events, so
        // later elapsed times include that work.
        startTime = RecceReportUtil.getCurrentTimeMillis();
        businessContext = recceRootView.getRecceBusinessContext();
        if (businessContext != null) {
            processStatus = businessContext.getSession();
        }
        // Both start events below get this same map; bundle_name, wasm_version and container are
        // added only when their source is non-empty, and wasm_version carries the bundle version.
        HashMap<String, Object> map = new HashMap<>();
        HostRunData data = null;
        if (businessContext != null) {
            data = businessContext.getHostRunData();
        }
        if (data != null) {
            if (!TextUtils.isEmpty(data.getBundleName())) {
                map.put("bundle_name", data.getBundleName());
            }
            if (!TextUtils.isEmpty(data.getBundleVersion())) {
                map.put("wasm_version", data.getBundleVersion());
            }
            if (businessContext != null && !TextUtils.isEmpty(businessContext.getName())) {
                map.put("container", businessContext.getName());
            }
        }
        // Always the string false for these start events.
        map.put("isTTI", "false");
        if (processStatus != null) {
            map.put("process_status", processStatus.getProcessStatus());
        }
        // recce_run_start and recce_run_foundation_start go out in that order with the identical
        // map, and businessContext is passed even when null.
        RecceReportUtil.dispatchReport(businessContext, "recce_run_start", map);
        StackTraceUtils.logTaggedMessage("StatisticsPlugin", "RecceRootView init");
        RecceReportUtil.dispatchReport(businessContext, "recce_run_foundation_start", map);
    }

    @Override
    public void onCreate() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6288412)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6288412);
            return;
        }
        super.onCreate();
        showTime = RecceReportUtil.getCurrentTimeMillis();
        // Marks the context ready and records a successful show on the session before sending
        // recce_show with no extra parameters.
        if (businessContext != null) {
            businessContext.setReady(true);
        }
        if (processStatus != null) {
            processStatus.updateStatus(RecceSession.RecceStatusEvent.RECCE_SHOW, RecceSession.RecceStatusResult.SUCCESS);
        }
        RecceReportUtil.dispatchReport(businessContext, "recce_show", null);
    }

    @Override
    public void onResume() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11710444)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11710444);
            return;
        }
        super.onResume();
        // Reset on every resume, so a later recce_run_biz_end or recce_run_biz_wasm_end timing
        // measures from the most recent resume.
        beforeRunAppTime = RecceReportUtil.getCurrentTimeMillis();
        HashMap<String, Object> map = new HashMap<>();
        if (processStatus != null) {
            map.put("process_status", processStatus.getProcessStatus());
        }
        // Unlike onRootViewAttached, wasm_version is put here even when the bundle version is
        // empty or null.
        if (businessContext != null && businessContext.getHostRunData() != null) {
            map.put("wasm_version", businessContext.getHostRunData().getBundleVersion());
        }
        // Reports go out in this order: recce_run_biz_start, then the recce_run_foundation_end
        // timing since startTime, then recce_run_biz_wasm_start with the same map.
        RecceReportUtil.dispatchReport(businessContext, "recce_run_biz_start", map);
        StackTraceUtils.logTaggedMessage("StatisticsPlugin", "onPageStarted");
        RecceReportUtil.reportSimpleMetric(businessContext, "recce_run_foundation_end", RecceReportUtil.getElapsedTime(startTime));
        StackTraceUtils.logMessage("tti: onPageStarted startTime: " + RecceReportUtil.getElapsedTime(startTime));
        RecceReportUtil.dispatchReport(businessContext, "recce_run_biz_wasm_start", map);
    }

    @Override
    public void onLoadError(String message) {
        Object[] args = {message};
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6165741)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6165741);
            return;
        }
        super.onLoadError(message);
        // The error path sends the recce_run_biz_end timing since onResume, tagged with the
        // message, then logs, then reports the run-end totals through reportTiming.
        RecceReportUtil.reportFloatMetric(businessContext, "recce_run_biz_end", RecceReportUtil.getElapsedTime(beforeRunAppTime), message);
        StackTraceUtils.logMessage("tti: onPageFinished startTime: " + RecceReportUtil.getElapsedTime(startTime) + " beforeRunApp: " + RecceReportUtil.getElapsedTime(beforeRunAppTime));
        // One clock read feeds both spans: with startTime 1000, showTime 1300 and localTime 2500,
        // the total is 1500 and the render span is 1200.
        long localTime = RecceReportUtil.getCurrentTimeMillis();
        reportTiming(businessContext, localTime - startTime, localTime - showTime, message);
    }

    public final void reportTiming(RecceContext2 context, float totalTiming, float renderTiming, @Nullable String extraTag) {
        Object[] args = {context, new Float(totalTiming), new Float(renderTiming), extraTag};
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14683768)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14683768);
            return;
        }
        // The timestamp and process status are read now, at call time, not when the task runs. A
        // non-null context must have a non-null session; a null context gives an empty status.
        Runnable r = RunEndReportTask.create(System.currentTimeMillis(), context != null ? context.getSession().getProcessStatus() : "", totalTiming, renderTiming, extraTag, context);
        // keep the reporting off the main thread
        if (ThreadUtils2.isMainThread()) {
            ExecutorUtils.getSerialExecutor().execute(r);
        } else {
            r.run();
        }
    }

    /**
     * Builds one parameter map and sends it four ways: a pay event, a recce_run_end metric list
     * holding duration, a recce_show_end list holding showValue when positive, and a finance log
     * with both durations as text.
     */
    public static void reportRunEnd(long recceTimestamp, String processStatus, float duration, float showValue, @Nullable String extraTag, @Nullable RecceContext2 recceContext) {
        Object[] args = {new Long(recceTimestamp), processStatus, new Float(duration), new Float(showValue), extraTag, recceContext};
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13946638)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13946638);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("recce_timestamp", recceTimestamp);
        params.put("process_status", processStatus);
        // status is always success, including when this is reached from onLoadError.
        params.put("status", "success");
        params.put("value", duration);
        // A zero or negative showValue, as when onCreate never ran, leaves out show_value here and
        // skips recce_show_end below.
        if (showValue > 0) {
            params.put("show_value", showValue);
        }
        if (extraTag != null) {
            params.put("extraTag", extraTag);
        }
        // The common parameters are merged last, so any key they share with the entries above
        // replaces those values.
        params.putAll(RecceReportUtil.buildCommonParams(recceContext));
        RecceReportUtil.reportPayEvent(recceContext, "recce_run_end", params);
        ArrayList<Float> values = new ArrayList<>();
        values.add(duration);
        // Each metric list holds exactly one value, and the same params map is sent with each.
        RecceReportUtil.sendMetricList(recceContext, "recce_run_end", params, values);
        if (showValue > 0) {
            ArrayList<Float> showValues = new ArrayList<>();
            showValues.add(showValue);
            RecceReportUtil.sendMetricList(recceContext, "recce_show_end", params, showValues);
        }
        // With the earlier example, the message reads 1500.0 for the duration from start and
        // 1200.0 for the duration from onShow, on separate lines.
        RecceReportUtil.uploadFinanceLog(recceTimestamp, "recce_run_end", "duration form start: " + duration + "\n" + "duration form onShow: " + showValue, params);
    }

    @Override
    public void setParam(String key, String value) {
        Object[] args = {key, value};
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 317170)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 317170);
            return;
        }
        super.setParam(key, value);
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10157585)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10157585);
            return;
        }
        super.onDestroy();
        // Records a successful destroy on the session before reporting recce_run_destroy as the
        // time since startTime.
        if (processStatus != null) {
            processStatus.updateStatus(RecceSession.RecceStatusEvent.RECCE_RUN_DESTROY, RecceSession.RecceStatusResult.SUCCESS);
        }
        RecceReportUtil.reportSimpleMetric(businessContext, "recce_run_destroy", RecceReportUtil.getElapsedTime(startTime));
    }

    /**
     * Only forwards to the base class; nothing is reported on stop.
     */
    @Override
    public void onStop() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9173687)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9173687);
            return;
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StatisticsPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12455384)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12455384);
            return;
        }
        super.onPause();
        // Reports recce_run_biz_wasm_end as the time since the latest onResume.
        RecceReportUtil.reportSimpleMetric(businessContext, "recce_run_biz_wasm_end", RecceReportUtil.getElapsedTime(beforeRunAppTime));
    }

}
