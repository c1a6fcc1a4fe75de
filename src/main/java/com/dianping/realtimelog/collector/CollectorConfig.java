/*
 * Mutable settings that default to logs and PRODUCTION; getAppId joins them into one key.
 */
package com.dianping.realtimelog.collector;

/** Settings of one signal collector: what it collects, where it sends, and for which environment. */
public class CollectorConfig {
    /** Server environment. */
    public enum Environment2 {
        TEST,
        PRODUCTION
    }

    public ServiceCategory serviceCategory = ServiceCategory.LSC_SERVICE_CATEGORY_LOGS;
    public String endpoint;
    public Environment2 environment = Environment2.PRODUCTION;

    /** One collector per app, category, endpoint and environment. */
    public String getAppId() {
        // For example, category logs, PRODUCTION and a null endpoint give the app id followed by
        // "_logs_production_"; when an endpoint is set, its hashCode, which can be negative, ends
        // the key.
        return AppInfoHelper.getAppId() + "_" + serviceCategory.getValue() + "_" + environment.name().toLowerCase()
                + "_" + (endpoint == null ? "" : endpoint.hashCode());
    }
}
