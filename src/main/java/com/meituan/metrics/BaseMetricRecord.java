/*
 * Base MetricsProvider whose active state is the public enabled flag, written by setActive and
 * read by isActive, and whose getName returns the public name field; getMetricsMap and
 * getMetricsUtils return null.
 */
package com.meituan.metrics;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;

public abstract class BaseMetricRecord implements MetricsProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;
    public String name;

    @Override
    public boolean isActive() {
        return this.enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public HashMap<MetricsStarter, MetricsConfig> getMetricsMap() {
        return null;
    }

    @Override
    public void setActive(boolean active) {
        this.enabled = active;
    }

    @Override
    public StarterCondition getMetricsUtils() {
        return null;
    }
}
