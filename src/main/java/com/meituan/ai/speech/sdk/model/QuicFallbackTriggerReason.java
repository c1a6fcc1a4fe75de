/*
 * Labels why a packet left QUIC. AsrQuicFallbackManager chooses QUIC_TIMEOUT when the failure
 * message mentions a timeout, ORIGINAL_QUIC_RESPONSE_FAILURE for other transport failures, and
 * NONE otherwise.
 */
package com.meituan.ai.speech.sdk.model;

/** Why a QUIC request was retried on another channel. Reported by metricValue. */
public enum QuicFallbackTriggerReason {
    NONE("none"),
    ORIGINAL_QUIC_SEND_EXCEPTION("original_quic_send_exception"),
    ORIGINAL_QUIC_RESPONSE_FAILURE("original_quic_response_failure"),
    QUIC_TIMEOUT("quic_timeout");

    private final String metricValue;

    QuicFallbackTriggerReason(String metricValue) {
        this.metricValue = metricValue;
    }

    public String getMetricValue() {
        return metricValue;
    }
}
