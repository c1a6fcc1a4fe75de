/*
 * Implements RequestTracker with no effect: nothing is stored, and the id-returning methods give
 * "". getRequestParams and drainInterceptorParams give null, and addInterceptor leaves the list
 * unchanged. Callers therefore receive empty ids, which NetworkRequestTracker's lookups also
 * ignore, and must handle null maps.
 */
package com.meituan.android.mrn.monitor.network;

import com.facebook.react.bridge.WritableMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NoopRequestTracker implements RequestTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns "" whatever the params, the same result NetworkRequestTracker gives when
     * RequestUniqueId is absent.
     */
    @Override
    public String getRequestId(JSONObject requestParams) {
        if (PatchProxy.isSupport(new Object[]{requestParams}, this, changeQuickRedirect, 15799981)) {
            return (String) PatchProxy.accessDispatch(new Object[]{requestParams}, this, changeQuickRedirect, 15799981);
        }
        return "";
    }

    /**
     * The record-keeping methods ignore their arguments, so no record ever exists to look up, tag
     * or remove.
     */
    @Override
    public void removeRecord(String requestUniqueId) {
    }

    @Override
    public void addTag(String name, String value, String requestUniqueId) {
    }

    @Override
    public void attachPrefetchId(JSONObject params, String requestUniqueId) {
    }

    @Override
    public String beginRequest(JSONObject params, String uniqueId) {
        // Returns "", like prepareRequest and initRequest.
        return "";
    }

    @Override
    public String prepareRequest(JSONObject params, String url, boolean fromPrefetchInterceptor, long startTimestamp, String colorTag, String uid) {
        if (PatchProxy.isSupport(new Object[]{params, url, new Byte(fromPrefetchInterceptor ? (byte) 1 : (byte) 0), new Long(startTimestamp), colorTag, uid}, this, changeQuickRedirect, 16341644)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, url, new Byte(fromPrefetchInterceptor ? (byte) 1 : (byte) 0), new Long(startTimestamp), colorTag, uid}, this, changeQuickRedirect, 16341644);
        }
        return "";
    }

    @Override
    public void finishResponse(JSONObject jsonObject, String uid, long endTimestamp) {
    }

    @Override
    public void finishRequest(String uniqueId, String startTimeStr) {
    }

    @Override
    public void putRequestId(JSONObject params, String requestId) {
    }

    @Override
    public void attachRequestId(WritableMap params, String requestId) {
    }

    @Override
    public void recordDuration(String key, long timestamp, String requestUniqueId) {

    }

    @Override
    public void recordTime(String key, long timestamp, String requestUniqueId) {
    }

    @Override
    public String initRequest(JSONObject params, boolean fromPrefetchInterceptor, long startTime) {
        if (PatchProxy.isSupport(new Object[]{params, new Byte(fromPrefetchInterceptor ? (byte) 1 : (byte) 0), new Long(startTime)}, this, changeQuickRedirect, 14034294)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, new Byte(fromPrefetchInterceptor ? (byte) 1 : (byte) 0), new Long(startTime)}, this, changeQuickRedirect, 14034294);
        }
        return "";
    }

    /**
     * Returns null, the same answer NetworkRequestTracker gives for an unknown id.
     */
    @Override
    public Map<String, Object> getRequestParams(String uniqueId) {
        return null;
    }

    /**
     *  增加请求拦截器
     */
    @Override
    public void addInterceptor(List<Interceptor2> interceptors) {}

    /**
     * Returns null, unlike NetworkRequestTracker, which returns an empty map when nothing is
     * stashed, so callers must check for null.
     */
    @Override
    public Map<String, Object> drainInterceptorParams() {
        return null;
    }
}
