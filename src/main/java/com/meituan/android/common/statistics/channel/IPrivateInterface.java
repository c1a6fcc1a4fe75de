/*
 * Internal channel contract for writing several kinds of events, exposing a sequence number,
 * reporting cached events, and reading or updating environment values either as a whole string or
 * by key.
 */
package com.meituan.android.common.statistics.channel;

import com.meituan.android.common.statistics.entity.EventInfo;

import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

public interface IPrivateInterface {
    void write(String channel, EventInfo eventInfo);

    void writeModelClick(String valLab, String pageName, Map<String, Object> stamp, String analyseData,
                         int seq);

    void writePageDisappear(String bid, String status, Map<String, Object> stamp);

    void writeAutoPageDisappear(String bid, Map<String, Object> stamp);

    void writeModeViewMergable(String lab, String pageName, Map<String, Object> stamp, String analyseData);

    void writeModelView(String lab, String pageName, Map<String, Object> stamp, String analyseData, int seq);

    void writeBizOrder(String bizType, String pageName, Map<String, Object> status, String orderId, boolean startQuery);

    void writeBizPay(String bizType, String pageInfo, Map<String, Object> status, String payToken, boolean startQuery);

    public long getSeq();

    /**
     * DriftHelper's timed flush calls this with the drained queue, a null environmentInfo and
     * validate set to true; the queue is null when the buffer was already empty.
     */
    public void reportCacheEventListAfterPv(Queue<DriftHelper.CacheItem> eventList, JSONObject environmentInfo, boolean validate);

    boolean updateEnvironment(String environment);

    boolean updateEnvironment(String key, String value);

    Map<String, String> getAllEnvironment();

    String getEnvironment();

    String getEnvironment(String key);

    boolean updateEnvInner(String commonParams);
}
