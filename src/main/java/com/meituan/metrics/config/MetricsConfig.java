package com.meituan.metrics.config;

import com.meituan.metrics.MetricsContext;

/** What the app decides for the metrics SDK (task "apm.init"): session source and which stages run. */
public abstract class MetricsConfig {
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
