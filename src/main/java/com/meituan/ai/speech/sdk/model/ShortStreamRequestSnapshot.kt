/*
 * Holds the fixed inputs of one short-stream audio request as an immutable value, including
 * session, packet index, transport choice and timing; the companion supplies timeout limits in
 * milliseconds.
 */
package com.meituan.ai.speech.sdk.model

import android.content.Context
import com.meituan.android.paladin.PaladinFacade

/**
 * Trailing fields have defaults: the timeout is 10000 ms, the effective start equals
 * requestStartTime, and role and fallback reason are NONE.
 */
data class ShortStreamRequestSnapshot(
    val context: Context,
    val appKey: String,
    val callFactory: String,
    val sessionId: String,
    val pktIndex: Int,
    val audioFormat: String,
    val asrParams: String,
    val data: ByteArray?,
    val useQuic: Boolean,
    val networkType: String,
    val requestStartTime: Long,
    val isQuicFallbackRetry: Boolean,
    val requestTimeoutMillis: Long = DEFAULT_REQUEST_TIMEOUT_MS,
    val effectiveStartTime: Long = requestStartTime,
    val requestRole: RequestRole = RequestRole.NONE,
    val quicFallbackTriggerReason: QuicFallbackTriggerReason = QuicFallbackTriggerReason.NONE
) {

    companion object {
        /**
         * Only this limit serves as a default here; the others must be passed explicitly as
         * requestTimeoutMillis.
         */
        const val DEFAULT_REQUEST_TIMEOUT_MS = 10000L
        const val RETRY_REQUEST_TIMEOUT_MS = 1000L
        const val HTTP_FALLBACK_REQUEST_TIMEOUT_MS = 3000L
        const val NON_FINAL_QUIC_REQUEST_TIMEOUT_MS = 3000L

        init {
            // Runs once, when the companion object is first initialized.
            PaladinFacade.recordId(361702439744034718L)
        }
    }
}
