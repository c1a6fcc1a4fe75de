/*
 * Builds a metric in a chain: each add call returns a MetricBuilder for the next call, and send
 * submits it.
 */
package com.dianping.monitor.impl;

import java.util.List;

public interface MetricBuilder {

    MetricBuilder addValues(String cat, List<Float> values);

    MetricBuilder addTags(String cat, String val);

    MetricBuilder addExtra(String extra);
    /**
     * submitMetricLog
     */
    void send();
}
