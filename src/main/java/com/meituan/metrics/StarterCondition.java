package com.meituan.metrics;

/**
 * Predicate deciding whether a given MetricsStarter may start.
 */
public interface StarterCondition {

    boolean canStart(MetricsStarter starter);
}
