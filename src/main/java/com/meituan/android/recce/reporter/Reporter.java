/*
 * Declares two reporting channels: metrics with parameters and a float range, and categorized
 * events with extra fields.
 */
package com.meituan.android.recce.reporter;

import java.util.List;
import java.util.Map;

public interface Reporter {

    void reportMetrics(String type, Map<String, Object> params, List<Float> range);

    void reportEvent(String category, String eventName, String key, String value, Map<String, Object> extMap);

}
