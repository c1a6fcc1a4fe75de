/*
 * Tags a request with the channel and position of its send, so metrics can separate first sends
 * from fallback retries. getMetricValue gives the string that is reported.
 */
package com.meituan.ai.speech.sdk.model;

/** Which send of a short-stream packet a request is: the original one (over QUIC or Shark) or a fallback. Reported by metricValue. */
public enum RequestRole {
    NONE("none"),
    ORIGINAL_QUIC("original_quic"),
    ORIGINAL_SHARK("original_shark"),
    SHARK_FALLBACK("shark_fallback"),
    HTTP_FALLBACK("http_fallback");

    private final String metricValue;

    RequestRole(String metricValue) {
        this.metricValue = metricValue;
    }

    public String getMetricValue() {
        return metricValue;
    }
}
