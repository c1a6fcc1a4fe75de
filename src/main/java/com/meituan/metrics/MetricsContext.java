/*
 * Holds the interfaces through which the app supplies values; SessionProvider returns the current
 * session id.
 */
package com.meituan.metrics;

/** Context values the metrics SDK asks the app for. */
public class MetricsContext {
    /** The current analytics session id. */
    public interface SessionProvider {
        String getSession();
    }
}
