/*
 * Contract for a monitoring module: its name, starter condition, a map of starters to configs, and
 * an active flag that callers can read and set.
 */
package com.meituan.metrics;

import java.util.HashMap;

/**
 * 监控模块接口
 */
public interface MetricsProvider {
    String getName();
    StarterCondition getMetricsUtils();
    HashMap<MetricsStarter, MetricsConfig> getMetricsMap();
    boolean isActive();
    void setActive(boolean isActive);

}
