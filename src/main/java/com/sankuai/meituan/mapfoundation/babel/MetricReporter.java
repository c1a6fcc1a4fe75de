/*
 * Declares one callback that takes a category string, a long value and a tag.
 */
package com.sankuai.meituan.mapfoundation.babel;

public interface MetricReporter {
    void recordMetric(String category, long value, String tag);
}
