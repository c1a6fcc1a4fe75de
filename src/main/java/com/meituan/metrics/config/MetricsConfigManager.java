/*
 * Turns the remote config held by Metrics into MetricsSettings and answers page and feature
 * switches from them. Every query goes through getConfig, which reparses only when Metrics returns
 * a different RemoteConfig object. The switches therefore follow config updates without a parse on
 * every call.
 */
package com.meituan.metrics.config;

import com.meituan.metrics.Metrics;

/** Current metrics switches, parsed from the remote config Metrics holds. */
public class MetricsConfigManager {
    private static final MetricsConfigManager INSTANCE = new MetricsConfigManager();
    private RemoteConfig source;
    /**
     * Empty settings until the first getConfig, so every switch starts at its default.
     */
    private MetricsSettings settings = new MetricsSettings(null);

    public static MetricsConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized MetricsSettings getConfig() {
        RemoteConfig current = Metrics.getInstance().getConfig();
        // Compared by identity, so only a new RemoteConfig object causes a reparse; a null config
        // gives empty settings in which every switch takes its default.
        if (current != source) {
            source = current;
            settings = new MetricsSettings(current == null ? null : current.getJson());
        }
        return settings;
    }

    public MetricsSettings getMetricsConfig() {
        return getConfig();
    }

    /** Pages are sampled unless the remote config lists them under "disabledPages". */
    public boolean isPageEnabled(String page) {
        // A "*" entry under "disabledPages" switches off every page.
        return !getConfig().listed("disabledPages", page);
    }

    public boolean isResponseEnabled(String page) {
        return getConfig().listed("responsePages", page);
    }

    public boolean isBizModuleEnabled(String page) {
        return getConfig().listed("bizModulePages", page);
    }

    public boolean isTouchInfoEnabled() {
        return getConfig().getBoolean("touchInfo", false);
    }

    public boolean isTouchEventEnabled() {
        return getConfig().getBoolean("touchEvent", false);
    }

    public boolean isKnbCustomTagsEnabled() {
        return getConfig().getBoolean("knbCustomTags", false);
    }

    public boolean isWebScrollEnabled() {
        return getConfig().getBoolean("webScroll", false);
    }

    public boolean isScrollHitchEnabled() {
        return getConfig().getBoolean("scrollHitch", false);
    }
}
