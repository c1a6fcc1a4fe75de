package com.meituan.metrics;

import org.json.JSONObject;

/**
 * Configuration contract: an enable flag, a string matcher, JSON, and an init step.
 */
public interface MetricsConfig {

    /**
     * @return 配置是否生效
     */
    boolean enable();

    StringMatcher getMatcher();

    JSONObject getJson();

    MetricsConfig init();
}
