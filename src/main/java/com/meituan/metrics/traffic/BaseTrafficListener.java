/*
 * Adds one callback to TrafficListener; each header map holds, for every key, a list of values.
 */
package com.meituan.metrics.traffic;

import com.meituan.metrics.traffic.listener.TrafficListener;

import java.util.List;
import java.util.Map;

/** Hears every traffic record: url, bytes down and up, and the headers both ways. */
public interface BaseTrafficListener extends TrafficListener {
    void onTraffic(String url, long rxBytes, long txBytes, Map<String, List<String>> requestHeaders, Map<String, List<String>> responseHeaders);
}
