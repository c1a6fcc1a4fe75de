/*
 * Declares the two ways a report target receives data: a named event with token, business id and
 * error text, or named float values.
 */
package com.meituan.android.recce.reporter;

import java.util.List;
import java.util.Map;

public interface ReportSink {
    void reportEvent(String name, String token, String businessId, String errorInfo, Map<String, Object> params);

    void reportValues(String name, Map<String, Object> params, List<Float> list);
}
