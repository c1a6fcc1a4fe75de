/*
 * Holds the app's metrics switches as overridable methods. getInstance returns the subclass given
 * to Metrics, or a built-in instance that keeps every default: no session provider, all stages on
 * and no custom value.
 */
package com.meituan.metrics.config;

import com.meituan.metrics.MetricsContext;

/** What the app decides for the metrics SDK (task "apm.init"): session source and which stages run. */
public abstract class MetricsConfig {
    /**
     * An anonymous subclass with no overrides, so every method returns the base defaults.
     */
    private static final MetricsConfig DEFAULT = new MetricsConfig() {
    };

    /** The app's config given to Metrics, or the defaults before that. */
    public static MetricsConfig getInstance() {
        MetricsConfig config = com.meituan.metrics.Metrics.getInstance().getMetricsConfig();
        return config == null ? DEFAULT : config;
    }

    /** Whether the page's samples are taken: while sampling is on. */
    public boolean isEnabled(String pageName) {
        // The page name is ignored, so a subclass that overrides only isSampleEnabled changes the
        // answer for every page.
        return isSampleEnabled();
    }

    public MetricsContext.SessionProvider getSessionProvider() {
        return null;
    }

    public boolean isSampleEnabled() {
        return true;
    }

    public boolean isCollectEnabled() {
        return true;
    }

    public boolean isReportEnabled() {
        return true;
    }

    public boolean isUploadEnabled() {
        return true;
    }

    public String getCustomValue() {
        return null;
    }
}
