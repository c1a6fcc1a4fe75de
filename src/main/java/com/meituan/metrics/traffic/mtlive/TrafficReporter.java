/*
 * Sends a strategy result to two reporting channels. reportToBabel turns the context's entry list
 * into a JSON trace and adds the output's reason and byte total plus page and business details. It
 * logs the result under a tag suffixed with the reason. reportToLogan sends a short summary
 * through SnifferReporter and writes a warning line to Logan. Both read StrategyContext.output, so
 * they carry a reason only after a strategy has written one.
 */
package com.meituan.metrics.traffic.mtlive;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.meituan.android.common.babel.BabelLogger;
import com.meituan.android.common.kitefly.KiteFlyEnv;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.sniffer.SnifferReporter;
import com.meituan.metrics.lifecycle.ActivityLifecycleManager;
import com.meituan.metrics.net.report.NetReportManager;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TrafficReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void reportToBabel(@NonNull StrategyContext strategyContext) {
        Object[] objArr = {strategyContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 362014)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 362014);
            return;
        }
        // Any Throwable in here is swallowed and logged only in debug builds, including a
        // NullPointerException from a null output or entry list and a JSONException from put.
        // Failures while building or logging therefore never reach the caller.
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("reasonType", strategyContext.output.reason);
            JSONArray jSONArray = new JSONArray();
            for (TrafficRecord.TrafficEntry trafficEntry : (List<TrafficRecord.TrafficEntry>) strategyContext.getMtLives()) {
                // Entries with no URL are left out of the trace, the same filter hasNetStatReason
                // uses when summing.
                if (!(trafficEntry == null || TextUtils.isEmpty(trafficEntry.url))) {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("streamUrl", trafficEntry.url);
                    jSONObject.put("duration", trafficEntry.duration);
                    // String.valueOf turns a null page name into the text "null", so the key is
                    // always present.
                    jSONObject.put("pageName", String.valueOf(ActivityLifecycleManager.currentPageName));
                    jSONObject.put("rate", trafficEntry.rate);
                    jSONObject.put("mobileBackgroundTotal", trafficEntry.mobileBackgroundTotal);
                    jSONObject.put("mobileSumTotal", trafficEntry.mobileSumTotal);
                    jSONObject.put("resolution", trafficEntry.resolution);
                    jSONObject.put("liveType", trafficEntry.liveType);
                    jSONObject.put("startTime", TimeUtil.formatTimeStamp(trafficEntry.startTime));
                    jSONObject.put("endTime", TimeUtil.formatTimeStamp(trafficEntry.endTime));
                    jSONArray.put(jSONObject);
                }
            }
            hashMap.put("trace", jSONArray.toString());
            hashMap.put("mobileTotal", strategyContext.output.totalBytes);
            hashMap.put("pageName", String.valueOf(ActivityLifecycleManager.currentPageName));
            // Business fields are added only when both the record and its business object exist;
            // otherwise bizName and categoryId are absent from the map.
            if (!(strategyContext.getRecord() == null || strategyContext.getRecord().getBusiness() == null)) {
                hashMap.put("bizName", strategyContext.getRecord().getBusiness().getBizName());
                hashMap.put("categoryId", strategyContext.getRecord().getBusiness().getCategoryId());
            }
            // The tag is the fixed prefix joined directly to the reason. The logged value is
            // output.threshold, which NetStatStrategy sets to the byte count and DurationStrategy
            // to its minimum duration.
            BabelLogger.log(new Log.Builder("").optional(hashMap).lv4LocalStatus(true).reportChannel(NetReportManager.getInstance().getReportChannel()).tag("mobile.mtlivetraffic.trace" + strategyContext.output.reason).value(strategyContext.output.threshold).build());
        } catch (Throwable e) {
            if (KiteFlyEnv.isDebug) {
                StringBuilder sb = new StringBuilder();
                sb.append("reportBabel is exception:");
                sb.append(e != null ? e.getMessage() : "");
                android.util.Log.e("ReportUtil", sb.toString());
            }
        }
    }

    public static void reportToLogan(@NonNull StrategyContext strategyContext) {
        Object[] objArr = {strategyContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8980332)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8980332);
            return;
        }
        StrategyContext.StrategyOutput strategyOutput = strategyContext.output;
        // Unlike reportToBabel, this method checks for a null output explicitly, so the call then
        // does nothing.
        if (strategyOutput != null) {
            // The entry list is sent in its String.valueOf form, so its content depends on
            // TrafficEntry's toString.
            SnifferReporter.report("metricx", "mtlive", strategyOutput.reason, String.valueOf(strategyOutput.totalBytes), String.valueOf(strategyContext.getMtLives()));
            Logan.w("直播电量监控排查Exception " + strategyOutput.reason + "mtLives" + strategyContext.getMtLives(), 3);
            if (KiteFlyEnv.isDebug) {
                android.util.Log.d("ReportUtil", "reportData sucess" + strategyOutput.reason);
            }
        }
    }
}
