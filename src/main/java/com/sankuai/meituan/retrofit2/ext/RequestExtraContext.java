/*
 * One shared map of extra values, backed by ConcurrentHashMap so threads can add and read at the
 * same time.
 */
package com.sankuai.meituan.retrofit2.ext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Extra values attached to the requests of the current context (page, scene...), read by monitors. */
public final class RequestExtraContext {
    private static final RequestExtraContext INSTANCE = new RequestExtraContext();
    private final Map<String, Object> extras = new ConcurrentHashMap<>();

    public static RequestExtraContext getInstance() {
        return INSTANCE;
    }

    public void put(String key, Object value) {
        // ConcurrentHashMap rejects null keys and values, so nulls are skipped quietly; a repeated
        // key overwrites the earlier value.
        if (key != null && value != null) {
            extras.put(key, value);
        }
    }

    public Map<String, Object> getExtras() {
        // Returns the live map, not a copy.
        return extras;
    }
}
