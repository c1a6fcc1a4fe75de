/*
 * Creates a new collector on every call; nothing is cached or shared between requests.
 */
package com.meituan.metrics.traffic;

/** Makes a collector for one request's traffic. */
public class TrafficCollectorFactory {
    public static TrafficCollector create(String url, TrafficMonitor monitor) {
        return new TrafficCollector(url, monitor);
    }
}
