/*
 * A single-method hook over MetricsEvent, so it can be written as a lambda.
 */
package com.meituan.metrics.interceptor;

import com.meituan.metrics.model.MetricsEvent;

/** Sees a metrics event when it is reported. */
public interface ReportInterceptor {
    void onReport(MetricsEvent event);
}
