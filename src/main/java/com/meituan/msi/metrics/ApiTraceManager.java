/*
 * Records per-call timestamps for API invocations, keyed by trace id, and later turns each trace
 * into one report log. traceMsiRequestInvoke must see the "msi_invoke_msi_native_start" stage
 * first, because only that stage creates a trace entry; every other call only adds timestamps to
 * an entry that already exists. recordStage links a callback id to a trace, and
 * traceContainerInvoke later uses that link to stamp the container end time. reportAndClear drains
 * both maps and sends one Babel log for each trace that has stage data.
 */
package com.meituan.msi.metrics;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.Log;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.lifecycle.PageLifecycleAdapter;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public abstract class ApiTraceManager extends PageLifecycleAdapter implements StageReporter {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Entries are created only in traceMsiRequestInvoke and leave the map through removeTrace or
     * reportAndClear.
     */
    public Map<String, StageReporter.StageInfo> traces; // traceId与流程信息的映射
    /**
     * Filled by recordStage; traceContainerInvoke removes each link as it uses it, so each
     * callback id closes its trace at most once.
     */
    public Map<String, String> containerTraceIds;   // callbackId 与 traceId 之间的映射
    public ApiTraceManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1424265)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1424265);
        } else {
            // ConcurrentHashMap rejects null keys and values, so the emptiness checks before each
            // put also keep these maps from throwing.
            traces = new ConcurrentHashMap<>();
            containerTraceIds = new ConcurrentHashMap<>();
        }
    }

    @Override
    public void recordStage(String callbackId, String traceId) {
        // When PatchProxy reports a redirect for this method, the call is forwarded and the body
        // below is skipped; the same guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{callbackId, traceId}, this, changeQuickRedirect, 3563080)) {
            PatchProxy.accessDispatch(new Object[]{callbackId, traceId}, this, changeQuickRedirect, 3563080);
            return;
        }
        if (TextUtils.isEmpty(callbackId) || TextUtils.isEmpty(traceId)) {
            return;
        }
        try {
            // A callback id is linked only to a trace that is already open; for an unknown trace
            // id it is dropped, and traceContainerInvoke later finds nothing.
            StageReporter.StageInfo traceData = traces.get(traceId);
            if (traceData != null) {
                containerTraceIds.put(callbackId, traceId);
                // Calling this again for the same trace overwrites the earlier end time.
                traceData.extras.put("msi_invoke_msi_native_end", System.currentTimeMillis());
            }
        } catch (Exception e) {
            MsiLog.error("traceMsiNativeCallback error for traceId: " + traceId + ", error: "
                                     + e.getMessage());
        }
    }


    /**
     * Copies the trace's descriptive fields into report tags; report_source is always "native",
     * and fields never set go in as null values, which HashMap accepts.
     */
    public final Map<String, Object> buildReportTags(StageReporter.StageInfo traceData) {
        if (PatchProxy.isSupport(new Object[]{traceData}, this, changeQuickRedirect, 11609488)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{traceData}, this, changeQuickRedirect, 11609488);
        }
        Map<String, Object> tags = new HashMap<>();
        tags.put("apiName", traceData.name);
        tags.put("env", traceData.pageUrl);
        tags.put("$sr", traceData.weight);
        tags.put("scope", traceData.scope);
        tags.put("traceId", traceData.sourceId);
        tags.put("bundle_name", traceData.containerName);
        tags.put("report_source", "native");
        tags.put("containerStage",traceData.containerStage);
        return tags;
    }

    /**
     * 跳过开头没有数据的阶段，从第一个有数据的阶段开始上报，之后缺失的阶段记为0
     */
    public JSONObject calculateReportData(JSONObject traceData) {
        if (PatchProxy.isSupport(new Object[]{traceData}, this, changeQuickRedirect, 555287)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{traceData}, this, changeQuickRedirect, 555287);
        }
        JSONObject reportData = new JSONObject();
        try {

            boolean hasData = false;
            // The loop walks stageNames in order. For example, if the first stage is absent, the
            // second holds 1200, the third is absent and the fourth holds 1500, the result is
            // {second:1200, third:0, fourth:1500}.
            for (String key : stageNames) {
                // The default of -1 marks an absent key; zero and negative values are also treated
                // as missing.
                long val = traceData.optLong(key, -1);
                if (!hasData && val > 0) {
                    hasData = true;
                }
                if (hasData) {
                    reportData.put(key, val > 0 ? val : 0);
                }
            }
        } catch (Exception e) {
            MsiLog.error("calculateReportData error: " + e.getMessage());
        }
        return reportData;
    }


    public void reportAndClear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10975886)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10975886);
            return;
        }

        if (traces.isEmpty()) {
            return;
        }

        List<Log> list = new ArrayList<>();
        JSONObject reportData;
        // The iterator of a ConcurrentHashMap key set tolerates removal during the loop. The null
        // check skips a trace that removeTrace took in the meantime.
        for (String traceId : traces.keySet()) {
            StageReporter.StageInfo traceData = traces.remove(traceId);
            if (traceData == null) {
                continue;
            }
            try {
                reportData = calculateReportData(traceData.extras);
                // A trace with no positive stage value produces no log.
                if (reportData.length() > 0) {
                    list.add(new Log.Builder(null)
                            .tag("msi.api.execute")
                            .optional(buildReportTags(traceData))
                            .reportChannel("prism-report-knb")
                            .details(reportData.toString())
                            .build());
                }
            } catch (Exception e) {
                MsiLog.error("onDestroy process traceData error for traceId: " + traceData.sourceId
                                         + ", error: " + e.getMessage());
            }
        }
        // Logs are built first and sent afterwards; one try wraps the whole send loop, so an
        // exception stops the remaining logs in the list.
        if (!list.isEmpty()) {
            try {
                for (Log log : list) {
                    BabelLogger.report(log);
                }
            } catch (Exception e) {
                MsiLog.error("onDestroy report error: " + e.getMessage());
            }
        }
        // Clearing containerTraceIds as well means later traceContainerInvoke calls for these
        // callbacks find no trace.
        traces.clear();
        containerTraceIds.clear();
    }


    /**
     * Returns the removed trace, or null for an empty id or an unknown trace; a trace removed here
     * is no longer reported by reportAndClear.
     */
    public StageInfo removeTrace(String traceId) {
        if (PatchProxy.isSupport(new Object[]{traceId}, this, changeQuickRedirect, 6383238)) {
            return (StageInfo) PatchProxy.accessDispatch(new Object[]{traceId}, this, changeQuickRedirect, 6383238);
        }
        if (TextUtils.isEmpty(traceId)) {
            return null;
        }
        return traces.remove(traceId);
    }

    /**
     * 根据 callbackId 找到对应的 traceId，记录容器侧调用结束的时间戳
     */
    public void traceContainerInvoke(String callbackId) {
        if (PatchProxy.isSupport(new Object[]{callbackId}, this, changeQuickRedirect, 10504093)) {
            PatchProxy.accessDispatch(new Object[]{callbackId}, this, changeQuickRedirect, 10504093);
            return;
        }
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        try {
            // Removing the link, rather than reading it, makes a second call with the same
            // callback id do nothing.
            String traceId = containerTraceIds.remove(callbackId);
            if (!TextUtils.isEmpty(traceId)) {
                StageInfo traceData = traces.get(traceId);
                if (traceData != null && traceData.extras != null) {
                    traceData.extras.put("msi_invoke_container_native_end", System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            MsiLog.error("traceContainerInvoke error : " + e.getMessage());
        }
    }


    /**
     * Stamps stageName with the current time on the trace named by the request's trace id,
     * creating the trace first if this is the start stage.
     */
    public void traceMsiRequestInvoke(ApiRequest msiRequest, String stageName) {
        if (PatchProxy.isSupport(new Object[]{msiRequest, stageName}, this, changeQuickRedirect, 8103733)) {
            PatchProxy.accessDispatch(new Object[]{msiRequest, stageName}, this, changeQuickRedirect, 8103733);
            return;
        }
        String traceId = msiRequest.getTraceId();
        if (TextUtils.isEmpty(traceId)) {
            return;
        }

        try {
            StageInfo traceData = traces.get(traceId);
            // A stage other than the start stage, arriving for a trace id that is not open, is
            // ignored.
            if (traceData == null) {
                if ("msi_invoke_msi_native_start".equals(stageName)) {
                    traceData = new StageInfo();
                    traceData.name = msiRequest.getName();
                    traceData.scope = msiRequest.getScope();
                    traceData.pageUrl = msiRequest.getSource();
                    traceData.sourceId = msiRequest.getTraceId();
                    traceData.containerName = msiRequest.getReferrer();
                    traceData.containerStage = msiRequest.getContainerStage();
                    traceData.isSyncApi = msiRequest.isSyncApi();
                    JsonObject traceObj = msiRequest.getTraceObj();
                    if (traceObj != null) {
                        JsonElement jsonElement = traceObj.get("$sr");
                        if (jsonElement != null) {
                            // If "$sr" is not numeric, getAsFloat throws. The catch below logs it,
                            // and the new trace is never stored because the put further down is
                            // not reached.
                            traceData.weight = jsonElement.getAsFloat();
                        }

                        if (traceObj.has("msi_invoke_msi_fe_start")) {
                            traceData.extras.put("msi_invoke_msi_fe_start", traceObj.get("msi_invoke_msi_fe_start").getAsLong());
                        }
                        if (traceObj.has("msi_invoke_container_fe_start")) {
                            traceData.extras.put("msi_invoke_container_fe_start", traceObj.get("msi_invoke_container_fe_start").getAsLong());
                        }
                        // The container native start time is recorded only when the request
                        // carries a trace object.
                        traceData.extras.put("msi_invoke_container_native_start", msiRequest.getNativeStartTime());
                    }
                    traces.put(traceId, traceData);
                }

            }
            if (traceData != null && traceData.extras != null) {
                // For the start stage this runs right after creation, so the newly created trace
                // also gets its own start timestamp.
                traceData.extras.put(stageName, System.currentTimeMillis());
            }
        } catch (Exception e) {
            MsiLog.error("traceMsiRequestInvoke error for traceId: " + traceId + ", error: "
                                      + e.getMessage());
        }
    }

}
