/*
 * Sends offline-loading events through RecceReportUtil. reportWithTimestamp merges caller
 * parameters with a timestamp and common parameters, then emits both a metric and a log upload;
 * reportAsync fixes the time at the call and hands the work to an executor when on the main
 * thread; reportEvent forwards directly.
 */
package com.meituan.android.recce.offline;

import android.content.Context;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.reporter.RecceReportUtil;
import com.meituan.android.recce.utils.ExecutorUtils;
import com.meituan.android.recce.utils.ThreadUtils2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.HashMap;

public class OfflineReporter2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportWithTimestamp(HashMap paramsMap, long timestamp, String eventName) {
        Object[] params = { paramsMap, new Long(timestamp), eventName };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 7458206)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 7458206);
            return;
        }

        // A fresh map is filled, so the caller's map is never changed and a null one is allowed.
        HashMap<String, Object> map = new HashMap<>();
        if (paramsMap != null) {
            map.putAll(paramsMap);
        }

        map.put("recce_timestamp", timestamp);
        // Common parameters are added last, so they overwrite any caller key or recce_timestamp
        // with the same name.
        map.putAll(RecceReportUtil.buildCommonParams(null));
        // Each report counts as a single metric value of 1.0.
        RecceReportUtil.sendMetricList(null, eventName, map,
                Arrays.asList(new Float[] { 1.0F }));
        RecceReportUtil.uploadFinanceLog(timestamp, eventName, "", map);
    }

    public static void reportAsync(Context context, String eventName, HashMap<String, Object> paramsMap) {
        Object[] params = { context, eventName, paramsMap };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 12431967)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 12431967);
            return;
        }

        // The timestamp is read now on the calling thread, so a queued report keeps the time of
        // the call, not of execution.
        Runnable runnable = CacheReportTask.create(paramsMap, System.currentTimeMillis(), eventName);
        // Off the main thread the task runs inline and blocks the caller until it finishes.
        if (ThreadUtils2.isMainThread()) {
            ExecutorUtils.getSerialExecutor().execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void reportEvent(Context context, String eventName, HashMap<String, Object> paramsMap) {
        Object[] params = { context, eventName, paramsMap };
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 4578834)) {
            PatchProxy.accessDispatch(params, null, changeQuickRedirect, 4578834);
            return;
        }

        RecceReportUtil.reportEvent(eventName, paramsMap);
    }

    static {
        PaladinFacade.recordId(-1005704634206256634L);
    }
}
