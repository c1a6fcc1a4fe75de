/*
 * Returns a map of named parameter values for a given tab type string.
 */
package com.meituan.metrics;

import java.util.Map;

public interface ParamsProvider {
    Map<String, Object> getParams(String tabType);
}
