/*
 * Mutable holder for one exchange's traffic. Collectors such as the HttpURLConnection counter and
 * the NV interceptor fill it in and hand it to Metrics.recordTraffic. Every field is public and no
 * constructor checks its arguments, so any field may be null or zero. The nested types are
 * optional attachments: Detail and Business tag the record, TrafficEntry carries live-stream
 * totals, and Builder holds per-request timing and state fields.
 */
package com.meituan.metrics.traffic;

import java.util.List;
import java.util.Map;

/** One network exchange's traffic: url, bytes up and down, headers, business and detail tags, day key. */
public class TrafficRecord {
    public String url;
    public String key;
    public String businessName;
    public String channel;
    public String date;
    /**
     * No shown constructor sets this, so it stays 0 unless a collector assigns it.
     */
    public int type;
    public long rxBytes;
    public long txBytes;
    public Map<String, List<String>> requestHeaders;
    public Map<String, List<String>> responseHeaders;
    public Map<String, Object> extraMap;
    public Detail detail;
    public Business business;
    public TrafficEntry mtLive;

    public TrafficRecord() {
    }

    public TrafficRecord(String url) {
        this.url = url;
        // The url doubles as the key, so records built from a url alone group by url.
        this.key = url;
    }

    /** A record made by a player: event key, channel, url, bytes up and down and extra fields. */
    public TrafficRecord(String key, String channel, String url, long txBytes, long rxBytes, Map<String, Object> extraMap) {
        this.key = key;
        this.channel = channel;
        this.url = url;
        this.txBytes = txBytes;
        this.rxBytes = rxBytes;
        this.extraMap = extraMap;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key != null ? key : url;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    public TrafficEntry getMtLive() {
        return mtLive;
    }

    public void setMtLive(TrafficEntry mtLive) {
        this.mtLive = mtLive;
    }

    /** Where a record came from (source, e.g. "mtlive") and what kind of request it was. */
    public static class Detail {
        public String source;
        public String requestType;
    }

    /** The business that caused the traffic. */
    public static class Business {
        private String bizName;
        private String categoryId;

        public String getBizName() {
            return bizName;
        }

        public void setBizName(String bizName) {
            this.bizName = bizName;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }
    }

    /** Traffic of one live stream while it plays. */
    public static class TrafficEntry {
        public String url;
        public String liveType;
        public String resolution;
        public String rate;
        public long startTime;
        public long endTime;
        public long duration;
        public long mobileSumTotal;
        public long mobileBackgroundTotal;
    }

    /** A record being filled in while a request runs (timings, protocol, app state). */
    public static class Builder {
        public String url;
        public String channel;
        public String sdkName;
        public String source;
        public String requestType;
        public String protocol;
        public String appState;
        public int networkType;
        public Object metricsExtra;
        public boolean systemStack;
        public long startTime;
        public long endTime;
        public long duration;
        public long ttfb;
    }
}
