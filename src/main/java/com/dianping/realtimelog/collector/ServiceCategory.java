/*
 * Three signal kinds, each paired with the lowercase word getValue returns, which
 * CollectorConfig.getAppId puts into its key.
 */
package com.dianping.realtimelog.collector;

/** The kind of signal a collector sends: logs, traces or metrics (the value names its Horn settings). */
public enum ServiceCategory {
    LSC_SERVICE_CATEGORY_LOGS("logs"),
    LSC_SERVICE_CATEGORY_TRACES("traces"),
    LSC_SERVICE_CATEGORY_METRICS("metrics");

    private final String value;

    ServiceCategory(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
