/*
 * obtain replaces any context already bound to the calling thread with a new, empty one, and
 * release must run on that same thread to unbind it. The backing ConcurrentHashMap rejects null
 * keys and values.
 */
package com.meituan.metrics.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Per-request extra fields: obtain() binds a fresh holder to the current thread as its MetricsContext, release() unbinds it. */
public class MetricsExtra extends MetricsContext {

    private MetricsExtra() {
        super(new ConcurrentHashMap<String, Object>());
    }

    public static MetricsExtra obtain() {
        MetricsExtra extra = new MetricsExtra();
        CURRENT.set(extra);
        return extra;
    }

    public static void release() {
        CURRENT.remove();
    }

    /**
     * The same map that getMetricsMap returns, not a copy.
     */
    public Map<String, Object> getExtraMap() {
        return getMetricsMap();
    }
}
