/*
 * Counts one request's sent and received bytes. On the first response it builds a TrafficRecord
 * from those counts, the response headers and the builder's fields, if a builder is set, and
 * passes it to the monitor. Every method synchronizes on the collector, so counts from different
 * streams add up consistently. setRecord must come before onResponse, because the url, channel,
 * detail and extras come from the builder only if it is set at that time.
 */
package com.meituan.metrics.traffic;

import com.meituan.metrics.util.MetricsContext;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gathers one request's bytes, status and headers and reports a TrafficRecord to the monitor when the response
 * arrives; bytes received after that are reported as a follow-up record of the same url holding only those bytes.
 */
public class TrafficCollector {
    private final String url;
    private final TrafficMonitor monitor;
    private TrafficRecord.Builder builder;
    private long txBytes;
    private long rxBytes;
    /**
     * Becomes true at the first onResponse and is never reset; from then on, received bytes are
     * sent as separate records instead of being added up.
     */
    private boolean reported;

    public TrafficCollector(String url, TrafficMonitor monitor) {
        this.url = url;
        this.monitor = monitor;
    }

    public synchronized void setRecord(TrafficRecord.Builder builder) {
        this.builder = builder;
    }

    public synchronized void addSentBytes(long bytes) {
        // Zero and negative counts are ignored, as in addReceivedBytes.
        if (bytes > 0) {
            txBytes += bytes;
        }
    }

    public synchronized void addReceivedBytes(long bytes) {
        if (bytes <= 0) {
            return;
        }
        if (!reported) {
            rxBytes += bytes;
            return;
        }
        // After the response, each chunk goes out alone: 200 bytes that arrive late give a record
        // with rxBytes 200 and no sent count, headers or extras.
        TrafficRecord rest = newRecord();
        rest.rxBytes = bytes;
        send(rest);
    }

    public synchronized void onResponse(int code, String message, Map<String, List<String>> headers) {
        // Only the first response is recorded; later calls are dropped.
        if (reported) {
            return;
        }
        reported = true;
        TrafficRecord record = newRecord();
        record.txBytes = txBytes;
        record.rxBytes = rxBytes;
        record.responseHeaders = headers;
        // The builder's metrics extras go in first, so the status and request fields added after
        // them win on a shared key.
        Map<String, Object> extra = new ConcurrentHashMap<>();
        if (builder != null && builder.metricsExtra instanceof MetricsContext) {
            Map<String, Object> metrics = ((MetricsContext) builder.metricsExtra).getMetricsMap();
            if (metrics != null) {
                extra.putAll(metrics);
            }
        }
        extra.put("statusCode", code);
        if (message != null) {
            extra.put("statusText", message);
        }
        if (builder != null) {
            putIfSet(extra, "protocol", builder.protocol);
            putIfSet(extra, "sdkName", builder.sdkName);
            putIfSet(extra, "appState", builder.appState);
            extra.put("networkType", builder.networkType);
            // Timing values of zero or below count as unset and are left out.
            if (builder.startTime > 0) {
                extra.put("startTime", builder.startTime);
            }
            if (builder.duration > 0) {
                extra.put("duration", builder.duration);
            }
            if (builder.ttfb > 0) {
                extra.put("ttfb", builder.ttfb);
            }
        }
        record.extraMap = extra;
        send(record);
    }

    private TrafficRecord newRecord() {
        // The builder's url, when set, replaces the url given to the constructor.
        TrafficRecord record = new TrafficRecord(builder != null && builder.url != null ? builder.url : url);
        if (builder != null) {
            record.channel = builder.channel;
            if (builder.source != null || builder.requestType != null) {
                TrafficRecord.Detail detail = new TrafficRecord.Detail();
                detail.source = builder.source;
                detail.requestType = builder.requestType;
                record.setDetail(detail);
            }
        }
        return record;
    }

    /**
     * Skips nulls because the extras map is a ConcurrentHashMap, which rejects null values.
     */
    private static void putIfSet(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    private void send(TrafficRecord record) {
        if (monitor != null) {
            monitor.onRecord(record);
        }
    }
}
