/*
 * Filters the per-URI traffic JSON from an inner UriDetailTrafficTrace down to entries whose
 * business or channel equals key, for the same query and time range.
 */
package com.meituan.metrics.traffic.trace;

import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.metrics.traffic.trace.TraceStateRecorder.TraceQuery;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 业务流量概览详情监听
 */
public class BusinessDetailTrafficTrace extends GenericTrafficTrace {
    public String key;
    public UriDetailTrafficTrace source;

    public BusinessDetailTrafficTrace(String name, String key) {
        super(name);
        this.key = key;
        source = new UriDetailTrafficTrace();
    }

    @Override
    public Object buildKey(TraceQuery query, long start, long end) {
        // The cast requires the inner trace to return a JSONArray.
        JSONArray allTraffic = (JSONArray) source.buildKey(query, start, end);
        JSONArray array = new JSONArray();
        for (int idx = 0; idx < allTraffic.length(); idx++) {
            try {
                JSONObject jsonObject = allTraffic.getJSONObject(idx);
                // && binds tighter than ||, so an entry matches on business or on channel; entries
                // with neither field are dropped.
                if (jsonObject.has("business") && key.equals(jsonObject.getString("business"))
                        || jsonObject.has("channel") && key.equals(jsonObject.getString("channel"))) {
                    array.put(jsonObject);
                }
            } catch (Throwable e) {
                LogUtils2.log("BusinessDetailTrafficTrace", "fetchTraceForReport name:", getName(), "，error:", e.getLocalizedMessage());
            }
        }
        return array;
    }
}
