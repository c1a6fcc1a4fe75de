/*
 * Classifies each request attempt for metrics. getMetricValue returns the lowercase string written
 * into reports, so renaming a constant leaves the reported value unchanged, while editing the
 * string changes the reported data.
 */
package com.meituan.ai.speech.sdk.model;

/** How a request attempt ended for its session: success or failure that counted, a failure another attempt covered, or ignored. Reported by metricValue. */
public enum AttemptOutcome {
    EFFECTIVE_SUCCESS("effective_success"),
    EFFECTIVE_FAILURE("effective_failure"),
    NON_EFFECTIVE_FAILURE("non_effective_failure"),
    IGNORED("ignored");

    private final String metricValue;

    AttemptOutcome(String metricValue) {
        this.metricValue = metricValue;
    }

    public String getMetricValue() {
        return metricValue;
    }
}
