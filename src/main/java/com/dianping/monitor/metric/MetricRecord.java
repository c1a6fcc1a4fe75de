/*
 * Mutable data class that Gson serialises field by field as the body SendManager posts; the url
 * and retry fields travel with it.
 */
package com.dianping.monitor.metric;

import java.util.List;
import java.util.Map;

/** A batch of metric values with tags, as sent to the metric server. */
public class MetricRecord {
    public String appId;
    public String unionId;
    public Map<String, String> tags;
    public Map<String, List<Float>> kvs;
    /** Seconds. */
    public long timestamp;
    public String extra;
    public String monitorUrl;
    public int maxRetry;
    public int retryCount;
}
