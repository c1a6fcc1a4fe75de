/*
 * Defines the request-tracking contract for network monitoring. Ids come from initRequest,
 * beginRequest or prepareRequest; values, times and tags are then attached by id, and
 * finishResponse and finishRequest close a request. NetworkRequestTracker keeps real records,
 * while NoopRequestTracker returns empty ids and null maps.
 */
package com.meituan.android.mrn.monitor.network;

import com.facebook.react.bridge.WritableMap;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Desc: 网络请求追踪器
 */
public interface RequestTracker {

    /**
     * 读取 RequestUniqueId
     */
    String getRequestId(JSONObject params);

    //清除record
    void removeRecord(String requestUniqueId);

    void addTag(String name, String value, String requestUniqueId);

    //预请求的记录添加 prefetchUniqueId
    void attachPrefetchId(JSONObject params, String requestUniqueId);

    String beginRequest(JSONObject params, String uniqueId);

    String prepareRequest(JSONObject params, String url, boolean fromPrefetchInterceptor, long startTimestamp, String colorTag, String uid);

    //收到结果
    void finishResponse(JSONObject jsonObject, String uid, long endTimestamp);

    void finishRequest(String uniqueId, String startTimeStr);

    void putRequestId(JSONObject params, String uniqueId);

    void attachRequestId(WritableMap params, String uniqueId);

    //区间
    void recordDuration(String key, long timestamp, String requestUniqueId);

    void recordTime(String key, long timestamp, String requestUniqueId);

    /**
     * 生成 RequestUniqueId 并初始化记录
     */
    String initRequest(JSONObject params, boolean fromPrefetchInterceptor, long startTime);

    /**
     * May return null when no record exists for the id.
     */
    Map<String, Object> getRequestParams(String uniqueId);

    /**
     *  增加请求拦截器
     */
    void addInterceptor(List<Interceptor2> interceptors);

    /**
     * Hands out and clears the stashed interceptor parameters; the result may be null.
     */
    Map<String, Object> drainInterceptorParams();
}
