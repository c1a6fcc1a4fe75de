/*
 * Reads from the MetricX environment on every call, so the values follow any later setEnvironment.
 */
package com.meituan.android.common.metricx;

/** Reads the identity set through MetricX (empty values before "apm.setUp"). */
public class MetricxConfig {
    private static final MetricxConfig INSTANCE = new MetricxConfig();

    public static MetricxConfig getInstance() {
        return INSTANCE;
    }

    private MetricX.Environment env() {
        return MetricX.getInstance().getEnvironment();
    }

    public String getAppVersion() {
        MetricX.Environment e = env();
        // Without an environment, the strings come back as "" and the city as -1. Null values from
        // a set environment are passed through unchanged.
        return e == null ? "" : e.getAppVersion();
    }

    public String getBuildVersion() {
        MetricX.Environment e = env();
        return e == null ? "" : e.getBuildVersion();
    }

    public String getUuid() {
        MetricX.Environment e = env();
        return e == null ? "" : e.getUuid();
    }

    public long getCity() {
        MetricX.Environment e = env();
        return e == null ? -1 : e.getCityId();
    }
}
