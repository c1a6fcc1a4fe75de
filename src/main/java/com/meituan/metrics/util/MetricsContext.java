/*
 * Keeps the metrics map for the current thread in a ThreadLocal. Only code in this package, such
 * as MetricsExtra, binds or unbinds it; current just reads it. Each thread sees only the context
 * bound on that thread.
 */
package com.meituan.metrics.util;

import java.util.Map;

/** The metrics being gathered for the request running on the current thread (bound by MetricsExtra.obtain, unbound by release). */
public class MetricsContext {
    static final ThreadLocal<MetricsContext> CURRENT = new ThreadLocal<>();

    /** The context bound to this thread, or null when no request is being measured here. */
    public static MetricsContext current() {
        return CURRENT.get();
    }

    /**
     * Set once in the constructor; the map itself is shared with every caller of getMetricsMap.
     */
    private final Map<String, Object> metricsMap;

    MetricsContext(Map<String, Object> metricsMap) {
        this.metricsMap = metricsMap;
    }

    /** Fields reported with the request's traffic record. */
    public Map<String, Object> getMetricsMap() {
        return metricsMap;
    }
}
