/*
 * Keeps process-wide QUIC health in two volatile fields and turns each failed QUIC send into a
 * Decision. handleQuicFailure classifies the failure from its code and message, counts transport
 * failures, and may set the disable deadline that isQuicAllowed reads. onQuicSuccess clears the
 * count, so only an unbroken run of failures switches QUIC off. The deadline takes effect only
 * through isQuicAllowed.
 */
package com.meituan.ai.speech.sdk.net

import com.meituan.ai.speech.base.net.base.SpeechStatusCode
import com.meituan.ai.speech.sdk.model.QuicFallbackTriggerReason
import java.util.Locale

/**
 * Decides what to do when a short-stream packet sent over QUIC fails: whether it was a QUIC transport failure, and
 * whether the packet is retried on Shark (not when a later packet was already answered, nor after the retry
 * deadline). After MAX_CONSECUTIVE_FAILURES transport failures in a row QUIC is switched off for this process for
 * PROCESS_DISABLE_MILLIS.
 */
object AsrQuicFallbackManager {
    /**
     * A failure arriving more than 3000 ms after the send is not retried, while exactly 3000 ms
     * still is, because the check is strictly greater.
     */
    const val RETRY_DEADLINE_MILLIS = 3000L
    /**
     * 5 * 60 * 1000 = 300000 ms, which is five minutes.
     */
    const val PROCESS_DISABLE_MILLIS = 5 * 60 * 1000L
    const val MAX_CONSECUTIVE_FAILURES = 3

    /** Why a retry was skipped (logged by logValue). */
    enum class RetrySkipReason(val logValue: String) {
        NONE("none"),
        LATER_PACKET_ACKED("later_packet_acked"),
        DEADLINE_EXCEEDED("deadline_exceeded")
    }

    class Decision(
        val isQuicTransportFailure: Boolean,
        val shouldRetryCurrentPacket: Boolean,
        val fallbackTriggerReason: QuicFallbackTriggerReason,
        val elapsedMillis: Long,
        val retryDeadlineMillis: Long,
        val retrySkipReason: RetrySkipReason,
        val processDisableMillis: Long
    )

    /**
     * Counts transport failures since the last success or the last disable, and is reset to 0 when
     * it reaches MAX_CONSECUTIVE_FAILURES.
     */
    @Volatile
    private var consecutiveFailures = 0

    /**
     * Wall-clock time in ms before which isQuicAllowed returns false. The value 0 means QUIC has
     * not been disabled in this process.
     */
    @Volatile
    private var disabledUntilMillis = 0L

    /** False while QUIC is switched off after repeated transport failures. */
    fun isQuicAllowed(): Boolean = System.currentTimeMillis() >= disabledUntilMillis

    /**
     * Only a success breaks the run of failures, because non-transport failures never touch the
     * count.
     */
    fun onQuicSuccess() {
        consecutiveFailures = 0
    }

    @Synchronized
    fun handleQuicFailure(
        sessionId: String,
        code: Int,
        msg: String?,
        pktIndex: Int,
        hasServerAckedLaterPacket: Boolean,
        elapsedMillis: Long
    ): Decision {
        // A null message becomes empty, and lowercasing with Locale.US keeps keyword matching
        // independent of the device language.
        val normalized = (msg ?: "").lowercase(Locale.US)
        // Only RETROFIT_REQUEST_FAILED counts as a transport failure, and only with a network-like
        // keyword or no message at all. For example, that code with "Connection reset" matches on
        // "reset", while any other code never matches.
        val transport = code == SpeechStatusCode.RETROFIT_REQUEST_FAILED.code &&
            (normalized.contains("quic") || normalized.contains("timeout") || normalized.contains("reset") ||
                normalized.contains("connect") || normalized.isEmpty())
        if (!transport) {
            return Decision(false, false, QuicFallbackTriggerReason.NONE, elapsedMillis, RETRY_DEADLINE_MILLIS,
                RetrySkipReason.NONE, 0L)
        }
        // A message containing "timeout" is always classed as QUIC_TIMEOUT, even if it also
        // contains other keywords.
        val reason = if (normalized.contains("timeout")) QuicFallbackTriggerReason.QUIC_TIMEOUT
        else QuicFallbackTriggerReason.ORIGINAL_QUIC_RESPONSE_FAILURE
        consecutiveFailures++
        var disableMillis = 0L
        // For example, three transport failures with no success between them disable QUIC for
        // 300000 ms from the third failure. That third Decision carries processDisableMillis
        // 300000, while the first two carry 0.
        if (consecutiveFailures >= MAX_CONSECUTIVE_FAILURES) {
            disabledUntilMillis = System.currentTimeMillis() + PROCESS_DISABLE_MILLIS
            disableMillis = PROCESS_DISABLE_MILLIS
            consecutiveFailures = 0
        }
        // An acknowledged later packet is checked before the deadline, so a packet that is both
        // stale and overtaken reports LATER_PACKET_ACKED. Whether to retry does not depend on the
        // disable, so the packet that triggers the disable can still be retried.
        val skip = when {
            hasServerAckedLaterPacket -> RetrySkipReason.LATER_PACKET_ACKED
            elapsedMillis > RETRY_DEADLINE_MILLIS -> RetrySkipReason.DEADLINE_EXCEEDED
            else -> RetrySkipReason.NONE
        }
        return Decision(true, skip == RetrySkipReason.NONE, reason, elapsedMillis, RETRY_DEADLINE_MILLIS, skip, disableMillis)
    }
}
