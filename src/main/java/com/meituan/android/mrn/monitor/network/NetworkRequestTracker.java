/*
 * Keeps timing and tag records for color-tagged network requests and reports a sampled share of
 * them as a metric. Each record is keyed by a unique id built from the url and a timestamp.
 * initRequest, or beginRequest followed by prepareRequest, creates a record and returns its id;
 * later calls add values, durations and tags by that id. finishResponse merges in prefetch data or
 * stashes the record's values as interceptor parameters, and finishRequest stamps the end time and
 * passes the record to reportRequest. Records live in a concurrent map, while recentIds orders
 * their ids by recency: each non-empty findRecord moves an id to the front, and trimRecords evicts
 * from the back once the count passes maxRecords.
 */
package com.meituan.android.mrn.monitor.network;

import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.config.horn.HornConfig2;
import com.meituan.android.mrn.monitor.MonitorHelper;
import com.meituan.android.mrn.utils.JsonConverter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ext.RequestExtraContext;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONObject;

import com.facebook.common.logging.FLog;

/**
 * Desc: 网络请求追踪器
 */
public class NetworkRequestTracker implements RequestTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 存放请求参数, 在请求处理结束后就保存, 待外界取用后清除
     */
    public Map<String, Object> interceptorParams;

    /**
     * Starts with empty shared maps and an empty recency deque; the record cap is read from the
     * Horn switch.
     */
    public NetworkRequestTracker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5756392)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5756392);
            return;
        }
        this.random = new Random();
        this.interceptorParams = new ConcurrentHashMap<>();
        this.records = new ConcurrentHashMap<>();
        this.recentIds = new LinkedBlockingDeque<>();
        this.maxRecords = 10;
        // trimRecords compares the size of recentIds against this cap each time createRecord adds
        // an id.
        this.maxRecords = HornConfig2.HornSwitch.getMaxRecordCount();
    }

    /**
     * 按采样将请求记录上报
     *
     * @param record 请求记录
     */
    public final void reportRequest(RequestRecord record) {
        if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 16732140)) {
            PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 16732140);
            return;
        }
        // Sampling is checked before the values are read, so most finished records send nothing. A
        // record with no values sends nothing even when it is sampled in.
        if (record == null) {
            return;
        }

        if (!shouldSample()) {
            return;
        }

        final Map<String, Object> map = record.getValues();
        if (map == null || map.isEmpty()) {
            return;
        }
        // Each value becomes a string tag next to the url tag, and the metric is sent as a single
        // count of 1.0 under the record's main and sub dimensions.
        MonitorHelper unbeatableUdcHelperBuilder = MonitorHelper.newInstance();
        unbeatableUdcHelperBuilder.setMainDimension(record.getMainDimension());
        unbeatableUdcHelperBuilder.setSubDimension(record.getSubDimension());
        unbeatableUdcHelperBuilder.addTag("'request_url'", record.url);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            unbeatableUdcHelperBuilder.addTag(entry.getKey(), String.valueOf(entry.getValue()));
        }
        unbeatableUdcHelperBuilder.sendMetric("mrn_request_biz_url_net_work", 1.0F);
    }

    /**
     * All live records by unique id; entries leave only through trimRecords or removeRecord.
     */
    public Map<String, RequestRecord> records;

    /**
     * Ids run from most recently touched at the head to least recently touched at the tail;
     * trimRecords evicts from the tail.
     */
    public LinkedBlockingDeque<String> recentIds;

    /**
     * Upper bound on the size of recentIds, enforced by trimRecords.
     */
    public int maxRecords;

    /**
     * Random 生成随机数
     */
    public Random random;

    /**
     * Picks a request with probability 1 in the configured rate, because nextInt(sample) yields 0
     * to sample-1 and only sample-1 matches. A rate of 1000 samples about one request in a
     * thousand, and a rate of 1 samples every request. A rate of 0 or below falls back to 100000.
     */
    public final boolean shouldSample() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11833512)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11833512);
        }
        int sample = HornConfig2.HornSwitch.getSampleRate();
        if (sample <= 0) {
            sample = 100000;
        }
        return random.nextInt(sample) == (sample - 1);
    }

    /**
     * Returns the record for an id and marks that id as the most recently used; it returns null
     * for an empty id or for an id with no record.
     */
    public RequestRecord findRecord(String requestId) {
        if (PatchProxy.isSupport(new Object[]{requestId}, this, changeQuickRedirect, 5540737)) {
            return (RequestRecord) PatchProxy.accessDispatch(new Object[]{requestId}, this, changeQuickRedirect, 5540737);
        }
        if (TextUtils.isEmpty(requestId)) {
            return null;
        }
        // Removing first keeps each id at most once in the deque. The id is pushed to the head
        // even when no record exists for it, so it still counts toward maxRecords.
        recentIds.remove(requestId);
        recentIds.addFirst(requestId);
        return this.records.get(requestId);
    }

    /**
     * Evicts the least recently touched ids until recentIds holds at most maxRecords entries,
     * clearing each evicted record's values before dropping it. With a cap of 10 and 11 ids, the
     * tail id is removed; with a cap of 0, every record is evicted, including one just created.
     */
    public final void trimRecords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11881933)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11881933);
            return;
        }
        // Serializes trims against each other, so the size check and the poll run as one step
        // relative to any other trim.
        synchronized (this) {
            while (recentIds.size() > maxRecords) {
                String id = recentIds.pollLast();
                if (id != null) {
                    RequestRecord record = records.get(id);
                    if (record != null) {
                        record.getValues().clear();
                    }
                    records.remove(id);
                }
            }
        }
    }

    /**
     * Registers a new record at the head of the recency order and then trims. An empty id is
     * ignored. An id already present keeps its first record, so the isPrefetch and shouldReport
     * values of any later call for that id are dropped.
     */
    public final void createRecord(String requestId, String url, boolean isPrefetch, boolean shouldReport) {
        if (PatchProxy.isSupport(new Object[]{requestId, url, new Byte(isPrefetch ? (byte) 1 : (byte) 0), new Byte(shouldReport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12964996)) {
            PatchProxy.accessDispatch(new Object[]{requestId, url, new Byte(isPrefetch ? (byte) 1 : (byte) 0), new Byte(shouldReport ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12964996);
            return;
        }
        if (TextUtils.isEmpty(requestId)) {
            return;
        }

        if (records.containsKey(requestId)) {
            return;
        }
        RequestRecord requestRecord = new RequestRecord(requestId, url, isPrefetch);
        requestRecord.setShouldReport(shouldReport);
        records.put(requestId, requestRecord);
        recentIds.addFirst(requestId);
        trimRecords();
    }

    /**
     * Joins url and timestamp with an underscore: "/api/list" and 1234 give "/api/list_1234". An
     * empty url gives null, which createRecord ignores. Two requests to the same url with the same
     * timestamp share one id.
     */
    public final String buildUniqueId(String url, long startTime) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(startTime)}, this, changeQuickRedirect, 16214296)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Long(startTime)}, this, changeQuickRedirect, 16214296);
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return String.format("%s_%d", url, startTime);
    }

    /**
     * Stores a value on the record for requestId and refreshes its recency; unknown or empty ids
     * are ignored.
     */
    public void putValue(String key, Object value, String requestId) {
        if (PatchProxy.isSupport(new Object[]{key, value, requestId}, this, changeQuickRedirect, 4028891)) {
            PatchProxy.accessDispatch(new Object[]{key, value, requestId}, this, changeQuickRedirect, 4028891);
            return;
        }
        RequestRecord requestRecord = findRecord(requestId);
        if (requestRecord == null) {
            return;
        }
        requestRecord.putValue(key, value);
    }

    /**
     * Makes the request record and its prefetch record hold the same combined values, with
     * prefetch values winning on shared keys. Both records must exist. Looking them up moves both
     * ids to the head, the prefetch id last, so it ends up at the very head.
     */
    public final void mergeRecords(String requestId, String prefetchId) {
        if (PatchProxy.isSupport(new Object[]{requestId, prefetchId}, this, changeQuickRedirect, 13355116)) {
            PatchProxy.accessDispatch(new Object[]{requestId, prefetchId}, this, changeQuickRedirect, 13355116);
            return;
        }
        RequestRecord record = findRecord(requestId);
        if (record == null) {
            return;
        }
        RequestRecord prefetchRecord = findRecord(prefetchId);
        if (prefetchRecord == null) {
            return;
        }
        Map<String, Object> preMap = prefetchRecord.getValues();
        Map<String, Object> retMap = record.getValues();
        if ((preMap == null) || retMap == null) {
            return;
        }
        // remove 掉, 防止预请求的 mrn_request_parse_response_time 覆盖.
        preMap.remove("mrn_request_parse_response_time");
        // Example, with t standing for mrn_request_parse_response_time: request {a=1, t=5} and
        // prefetch {a=2, t=9, b=3}. After the removal the request becomes {a=2, t=5, b=3}, and the
        // second putAll copies that back, so the prefetch map ends with the same entries.
        retMap.putAll(preMap);
        preMap.putAll(retMap);
    }

    /**
     * Stashes the record's values map in interceptorParams under requestId until
     * drainInterceptorParams takes it. The first stash for an id wins, and missing records or
     * records without a values map are skipped.
     */
    public final void saveInterceptorParams(String requestId) {
        if (PatchProxy.isSupport(new Object[]{requestId}, this, changeQuickRedirect, 10016511)) {
            PatchProxy.accessDispatch(new Object[]{requestId}, this, changeQuickRedirect, 10016511);
            return;
        }
        if (interceptorParams.containsKey(requestId)) {
            return;
        }

        RequestRecord record = findRecord(requestId);
        if (record == null) {
            return;
        }

        Map<String, Object> itp = record.getValues();
        if (itp == null) {
            return;
        }

        interceptorParams.put(requestId, itp);
    }


    /**
     * Reads RequestUniqueId from the params, giving "" when the key is absent.
     */
    @Override
    public String getRequestId(JSONObject requestParams) {
        if (PatchProxy.isSupport(new Object[]{requestParams}, this, changeQuickRedirect, 5725499)) {
            return (String) PatchProxy.accessDispatch(new Object[]{requestParams}, this, changeQuickRedirect, 5725499);
        }
        return requestParams.optString("RequestUniqueId", "");
    }


    /**
     * Drops a record from both the map and the recency deque, clearing its values first; an
     * unknown id changes nothing.
     */
    @Override
    public void removeRecord(String requestId) {
        if (PatchProxy.isSupport(new Object[]{requestId}, this, changeQuickRedirect, 15658592)) {
            PatchProxy.accessDispatch(new Object[]{requestId}, this, changeQuickRedirect, 15658592);
            return;
        }
        RequestRecord record = this.records.get(requestId);
        if (record != null) {
            record.getValues().clear();
        }
        this.records.remove(requestId);
        this.recentIds.remove(requestId);
    }

    /**
     * Adds a tag to the record for requestId and refreshes its recency; unknown or empty ids are
     * ignored.
     */
    @Override
    public void addTag(String key, String value, String requestId) {
        if (PatchProxy.isSupport(new Object[]{key, value, requestId}, this, changeQuickRedirect, 4020625)) {
            PatchProxy.accessDispatch(new Object[]{key, value, requestId}, this, changeQuickRedirect, 4020625);
            return;
        }
        RequestRecord record = findRecord(requestId);
        if (record == null) {
            return;
        }
        record.addTag(key, value);
    }


    /**
     * Returns a snapshot of everything stashed so far and empties interceptorParams, so each stash
     * is handed out once; with nothing stashed, the result is an empty map.
     */
    @Override
    public Map<String, Object> drainInterceptorParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10473272)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10473272);
        }
        Map<String, Object> r = new ConcurrentHashMap<>(interceptorParams);
        interceptorParams.clear();
        return r;
    }

    /**
     * Returns the record's values map, or null for an empty or unknown id; the lookup also
     * refreshes the id's recency.
     */
    @Override
    public Map<String, Object> getRequestParams(String requestId) {
        if (PatchProxy.isSupport(new Object[]{requestId}, this, changeQuickRedirect, 3576537)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[]{requestId}, this, changeQuickRedirect, 3576537);
        }
        RequestRecord record = findRecord(requestId);
        if (record == null) {
            return null;
        }
        return record.getValues();
    }

    /**
     * 生成 RequestUniqueId 并初始化记录
     */
    @Override
    public String initRequest(JSONObject params, boolean fromPrefetchInterceptor, long startTime) {
        // Only color-tagged requests that carry a send timestamp are tracked; all others return
        // "". The id is the url plus MRNSendTimestamp, and it is written back into params as
        // RequestUniqueId. Its record is created with shouldReport false before the biz param time
        // and the timestamps are stored. Exceptions are logged: the method returns null if one
        // occurs before the id is built, and the id if it occurs after.
        if (PatchProxy.isSupport(new Object[]{params, new Byte(fromPrefetchInterceptor ? (byte) 1 : (byte) 0), new Long(startTime)}, this, changeQuickRedirect, 11288709)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, new Byte(fromPrefetchInterceptor ? (byte) 1 : (byte) 0), new Long(startTime)}, this, changeQuickRedirect, 11288709);
        }
        String ret = null;
        try {
            String url = params.optString("url", "");
            String st = params.optString("MRNSendTimestamp", "");
            String colorTag;
            // Prefetch requests carry their tags in the MRNColorTagMAPI array, other requests in
            // the MRNColorTag string.
            if (fromPrefetchInterceptor) {
                colorTag = JsonConverter.convert(params.optJSONArray("MRNColorTagMAPI")).toString();
            } else {
                colorTag = params.optString("MRNColorTag", "");
            }
            if (TextUtils.isEmpty(colorTag) || colorTag.equals("[]") || TextUtils.isEmpty(st)) {
                return "";
            }
            // A non-numeric MRNSendTimestamp throws here and reaches the catch with ret still
            // null. An empty url makes uid null; the put then removes RequestUniqueId from params,
            // and createRecord ignores the null id.
            String uid = buildUniqueId(url, Long.parseLong(st));
            ret = uid;
            params.put("RequestUniqueId", uid);
            // The record must exist before the calls below, because putValue and recordTime drop
            // values for ids that have no record.
            createRecord(uid, url, fromPrefetchInterceptor, false);
            recordBizParamTime(params, uid);
            recordTimestamps(st, uid, startTime);
        } catch (Exception e) {
            FLog.e("onRequestStart", e.toString());
        }
        return ret;
    }

    /**
     * Stores the send timestamp and the gap until startTime: a send time of 1000 and a startTime
     * of 1250 give an mrn_request_receive_time of 250. startTime also goes to recordTime under
     * mrn_request_covert_time.
     */
    public final void recordTimestamps(String sendTimeStamp, String uid, long startTime) {
        if (PatchProxy.isSupport(new Object[]{sendTimeStamp, uid, new Long(startTime)}, this, changeQuickRedirect, 7100253)) {
            PatchProxy.accessDispatch(new Object[]{sendTimeStamp, uid, new Long(startTime)}, this, changeQuickRedirect, 7100253);
            return;
        }
        long st = Long.parseLong(sendTimeStamp);
        putValue("mrn_request_start_time", st, uid);
        putValue("mrn_request_receive_time", startTime - st, uid);
        recordTime("mrn_request_covert_time", startTime, uid);
    }

    /**
     * Stores BizMakeParamDuration as a number when present. A non-numeric value throws
     * NumberFormatException into initRequest's catch, after the record already exists.
     */
    public final void recordBizParamTime(JSONObject params, String uniqueId) {
        if (PatchProxy.isSupport(new Object[]{params, uniqueId}, this, changeQuickRedirect, 13695926)) {
            PatchProxy.accessDispatch(new Object[]{params, uniqueId}, this, changeQuickRedirect, 13695926);
            return;
        }
        String bizMakeParamTime = params.optString("BizMakeParamDuration", "");
        if (!TextUtils.isEmpty(bizMakeParamTime)) {
            putValue("mrn_biz_make_param_time", Long.parseLong(bizMakeParamTime), uniqueId);
        }
    }

    /**
     * Takes the current time as the start time and treats the request as a prefetch when its
     * headers set isPrefetch or isMRNPrefetch. It passes the JSON text of the MRNColorTagMAPI
     * array to prepareRequest as the color tag; without that array the tag is "" and nothing is
     * tracked.
     */
    @Override
    public String beginRequest(JSONObject params, String uniqueId) {
        if (PatchProxy.isSupport(new Object[]{params, uniqueId}, this, changeQuickRedirect, 1017600)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, uniqueId}, this, changeQuickRedirect, 1017600);
        }
        long startTime = System.currentTimeMillis();

        JSONObject headers = params.optJSONObject("headers");
        boolean fromPrefetchInterceptor = (headers != null && (headers.optBoolean("isPrefetch") || headers.optBoolean("isMRNPrefetch")));

        String url = params.optString("url");
        JSONArray arrayColorTag = params.optJSONArray("MRNColorTagMAPI");
        String colorTag = arrayColorTag != null ? arrayColorTag.toString() : "";
        return prepareRequest(params, url, fromPrefetchInterceptor, startTime, colorTag, uniqueId);
    }

    /**
     * Returns "" for untagged requests. Without a given uniqueId, one is built from url and
     * startTime and a record is created. A prefetch also calls createRecord with its given id,
     * which does nothing if that record exists. Records made here get isPrefetch false and
     * shouldReport equal to fromPrefetchInterceptor. The prefetch flag is stored in the values,
     * where attachPrefetchId later reads it.
     */
    @Override
    public String prepareRequest(JSONObject params, String url, boolean fromPrefetchInterceptor, long startTime, String colorTag, String uniqueId) {
        if (PatchProxy.isSupport(new Object[]{params, url, new Byte(fromPrefetchInterceptor ? (byte) 1 : (byte) 0), new Long(startTime), colorTag, uniqueId}, this, changeQuickRedirect, 14309905)) {
            return (String) PatchProxy.accessDispatch(new Object[]{params, url, new Byte(fromPrefetchInterceptor ? (byte) 1 : (byte) 0), new Long(startTime), colorTag, uniqueId}, this, changeQuickRedirect, 14309905);
        }
        if (TextUtils.isEmpty(colorTag) || colorTag.equals("[]")) {
            return "";
        }

        String ret = uniqueId;
        if (TextUtils.isEmpty(uniqueId) || fromPrefetchInterceptor) {
            if (TextUtils.isEmpty(uniqueId)) {
                ret = buildUniqueId(url, startTime);
            }
            createRecord(ret, url, false, fromPrefetchInterceptor);
        }

        putValue("mrn_request_is_prefetch", fromPrefetchInterceptor, ret);
        // The interceptor interval is measured here only for non-prefetch requests; for responses
        // served through the prefetch interceptor, finishResponse records it instead.
        if (!fromPrefetchInterceptor) {
            recordDuration("mrn_request_interceptor_time", startTime, ret);
        }
        recordTime("mrn_request_param_time", startTime, ret);
        return ret;
    }

    /**
     * Closes the response phase for requestId. A response that came through the prefetch
     * interceptor with a prefetchUniqueId gets the interceptor interval, and the prefetch record
     * is merged in. Any prefetch response then has its values stashed for drainInterceptorParams,
     * while other responses get mrn_request_parse_response_time instead.
     * mrn_request_js_response_time is recorded in every case.
     */
    @Override
    public void finishResponse(JSONObject jsonObject, String requestId, long endTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{jsonObject, requestId, new Long(endTimeStamp)}, this, changeQuickRedirect, 5168970)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject, requestId, new Long(endTimeStamp)}, this, changeQuickRedirect, 5168970);
            return;
        }
        boolean fromPrefetchInterceptor = jsonObject.optBoolean("fromPrefetchInterceptor");
        String prefetchRequestUniqueId = jsonObject.optString("prefetchUniqueId");

        if (fromPrefetchInterceptor && !TextUtils.isEmpty(prefetchRequestUniqueId)) {
            // This value is recorded before the merge, so after mergeRecords copies the combined
            // entries back, both records hold the same value for this key.
            recordDuration("mrn_request_interceptor_time", endTimeStamp, requestId);
            mergeRecords(requestId, prefetchRequestUniqueId);
        }
        if (fromPrefetchInterceptor) {
            saveInterceptorParams(requestId);
        } else {
            recordDuration("mrn_request_parse_response_time", endTimeStamp, requestId);
        }
        recordTime("mrn_request_js_response_time", endTimeStamp, requestId);
    }

    /**
     * Parses startTimeStr as the end time and stores it both as the mrn_request_js_response_time
     * duration and as mrn_request_end_time, then submits the record to sampled reporting. Empty
     * arguments and unknown ids do nothing, and a non-numeric string or a failure while reporting
     * is swallowed.
     */
    @Override
    public void finishRequest(String requestId, String startTimeStr) {
        if (PatchProxy.isSupport(new Object[]{requestId, startTimeStr}, this, changeQuickRedirect, 5993358)) {
            PatchProxy.accessDispatch(new Object[]{requestId, startTimeStr}, this, changeQuickRedirect, 5993358);
            return;
        }
        if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(startTimeStr)) {
            return;
        }
        RequestRecord record = findRecord(requestId);
        if (record == null) {
            return;
        }
        try {
            long endTime = Long.parseLong(startTimeStr);
            record.putDuration("mrn_request_js_response_time", endTime);
            record.putValue("mrn_request_end_time", endTime);
            reportRequest(record);
        } catch (Exception e) {
        }
    }


    /**
     * Writes the id into a React Native map under RequestUniqueId, skipping empty ids and a null
     * map.
     */
    @Override
    public void attachRequestId(WritableMap params, String requestId) {
        if (PatchProxy.isSupport(new Object[]{params, requestId}, this, changeQuickRedirect, 3274666)) {
            PatchProxy.accessDispatch(new Object[]{params, requestId}, this, changeQuickRedirect, 3274666);
            return;
        }
        if (TextUtils.isEmpty(requestId) || params == null) {
            return;
        }
        params.putString("RequestUniqueId", requestId);
    }

    /**
     * Writes the id into a JSONObject under RequestUniqueId; any Throwable from the put, including
     * one caused by a null params, is ignored.
     */
    @Override
    public void putRequestId(JSONObject params, String requestId) {
        if (PatchProxy.isSupport(new Object[]{params, requestId}, this, changeQuickRedirect, 11858318)) {
            PatchProxy.accessDispatch(new Object[]{params, requestId}, this, changeQuickRedirect, 11858318);
            return;
        }
        if (TextUtils.isEmpty(requestId)) {
            return;
        }
        try {
            params.put("RequestUniqueId", requestId);
        } catch (Throwable ignored) {
        }
    }


    /**
     * Sets prefetchUniqueId in params to requestId only when that record's mrn_request_is_prefetch
     * value is Boolean true, as stored by prepareRequest; finishResponse reads a key of this name
     * to merge the prefetch record.
     */
    @Override
    public void attachPrefetchId(JSONObject params, String requestId) {
        if (PatchProxy.isSupport(new Object[]{params, requestId}, this, changeQuickRedirect, 5407578)) {
            PatchProxy.accessDispatch(new Object[]{params, requestId}, this, changeQuickRedirect, 5407578);
            return;
        }
        if (TextUtils.isEmpty(requestId)) {
            return;
        }

        final Map<String, Object> map = getRequestParams(requestId);
        if (map == null) {
            return;
        }

        try {
            final Object val = map.get("mrn_request_is_prefetch");
            if (val instanceof Boolean) {
                boolean isPrefetch = ((Boolean) val).booleanValue();
                if (isPrefetch) {
                    params.put("prefetchUniqueId", requestId);
                }
            }
        } catch (Throwable ignored) {
        }
    }


    //区间
    @Override
    public void recordDuration(String key, long timestamp, String requestUniqueId) {
        // Passes the timestamp to the record's putDuration; empty or unknown ids are ignored.
        if (PatchProxy.isSupport(new Object[]{key, new Long(timestamp), requestUniqueId}, this, changeQuickRedirect, 8331247)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(timestamp), requestUniqueId}, this, changeQuickRedirect, 8331247);
            return;
        }
        RequestRecord requestRecord = findRecord(requestUniqueId);
        if (requestRecord == null) {
            return;
        }
        requestRecord.putDuration(key, timestamp);
    }

    /**
     * Works like recordDuration but goes through the record's putTime.
     */
    @Override
    public void recordTime(String key, long timestamp, String requestUniqueId) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(timestamp), requestUniqueId}, this, changeQuickRedirect, 15242590)) {
            PatchProxy.accessDispatch(new Object[]{key, new Long(timestamp), requestUniqueId}, this, changeQuickRedirect, 15242590);
            return;
        }
        RequestRecord requestRecord = findRecord(requestUniqueId);
        if (requestRecord == null) {
            return;
        }
        requestRecord.putTime(key, timestamp);
    }


    /**
     * Inserts an interceptor at index 0 of the list, ahead of those already there. It removes the
     * RequestUniqueId header before the request proceeds. When that header names a live record and
     * RequestExtraContext has an extras map, the record's values go into that map under mrn_extra.
     */
    @Override
    public void addInterceptor(List<Interceptor2> interceptors) {
        if (PatchProxy.isSupport(new Object[]{interceptors}, this, changeQuickRedirect, 13453044)) {
            PatchProxy.accessDispatch(new Object[]{interceptors}, this, changeQuickRedirect, 13453044);
            return;
        }
        if (interceptors == null) {
            return;
        }

        interceptors.add(0, new Interceptor2() {
            @Override
            public Response2 intercept(Chain chain) throws IOException {
                final Request request = chain.request();
                final String uid = request.header("RequestUniqueId");
                // The header only carries the id, and every path below proceeds with this stripped
                // copy.
                final Request request2 = request.newBuilder().removeHeader("RequestUniqueId").build();
                if (TextUtils.isEmpty(uid)) {
                    return chain.proceed(request2);
                }
                // This holds the record's values map, and the lookup also refreshes the id's
                // recency.
                final Map<String, Object> headers = getRequestParams(uid);
                if (headers == null) {
                    return chain.proceed(request2);
                }
                RequestExtraContext requestEvent = RequestExtraContext.getInstance();
                if (requestEvent == null) {
                    return chain.proceed(request2);
                }
                final Map<String, Object> params = requestEvent.getExtras();
                if (params == null) {
                    return chain.proceed(request2);
                }
                params.put("mrn_extra", headers);
                return chain.proceed(request2);
            }
        });
    }
}
