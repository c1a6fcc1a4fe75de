/*
 * Callback that receives a request's URL, its request and response sizes, and both header maps.
 */
package com.meituan.metrics.traffic.listener;

import java.util.List;
import java.util.Map;

public interface HeaderListener extends TrafficListener {
    void onHeaders(String url, long requestSize, long responseSize, Map<String, List<String>> requestHeaders, Map<String, List<String>> responseHeaders);
}
