/*
 * Turns the request's metrics field into text and parses it as a JSON array for
 * ReportUtils.reportLogs. The caller gets onSuccess whether or not the report could be built.
 */
package com.meituan.msi.api.report;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.util.ReportUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class ReportMSIMetricsApi implements IMsiApi {

    /**
     * A JSON object or array is serialized back to JSON text, and a primitive yields its plain
     * string value. A missing or JSON null field yields an empty result, as does any other element
     * kind.
     */
    public final String getMetricsJson(ReportMSIMetricsParam metricsParam) {
        JsonElement metricsInfo = metricsParam.metrics;

        if (metricsInfo != null && !metricsInfo.isJsonNull()) {
            String metrics = "";
            if (metricsInfo.isJsonObject()) {
                JsonObject jsonObject = metricsInfo.getAsJsonObject();
                if (jsonObject != null) {
                    return jsonObject.toString();
                }
            } else if (metricsInfo.isJsonArray()) {
                JsonArray array = metricsInfo.getAsJsonArray();
                if (array != null) {
                    return array.toString();
                }
            } else if (metricsInfo.isJsonPrimitive()) {
                // A string primitive is returned unquoted, so metrics sent as encoded JSON text
                // work too: the string "[1]" becomes [1].
                return metricsInfo.getAsString();
            }
            return metrics;
        }
        return "";
    }

    @MsiApiMethod(name = "reportMSIMetrics", request = ReportMSIMetricsParam.class, scope = "private")
    public void reportMSIMetrics(ReportMSIMetricsParam reportParam, MsiContext context) {
        //1. 解析参数，构建cat日志上报
        //2. 回调context.onSuccess(null)
        String statsStr = getMetricsJson(reportParam);
        try {
            // Empty text is reported as null. Text that is not a JSON array throws JSONException,
            // which skips the report but not the success callback.
            ReportUtils.reportLogs(TextUtils.isEmpty(statsStr) ? null : new JSONArray(statsStr), context);
        } catch (JSONException ignored) {/*ignore*/}

        context.onSuccess(null);
    }
}
