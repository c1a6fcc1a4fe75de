/*
 * Callback that receives a typed, keyed long value plus an extra JSONObject.
 */
package com.meituan.metrics.traffic.listener;

import org.json.JSONObject;

public interface JsonEventListener extends TrafficListener {
    void onJsonEvent(String type, String key, long value, JSONObject extra);
}
