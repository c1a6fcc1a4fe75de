/*
 * Tracks one short stream request per session and packet index, sent first as an original QUIC
 * request and, if that send throws, once more as a shark retry without QUIC.
 * sendOriginalWithFallback registers a FallbackState in a concurrent map and passes it to the
 * sendRequest callback. Callers then report outcomes through claimSuccess or
 * completeAttemptFailure. FallbackState counts pending attempts, so only the first success, or the
 * failure of the last outstanding attempt, completes it, and that completion removes its map
 * entry. clear cancels and drops the states of one session or of all sessions.
 */
package com.meituan.ai.speech.sdk.net

import com.meituan.ai.speech.sdk.model.QuicFallbackTriggerReason
import com.meituan.ai.speech.sdk.model.RequestRole
import com.meituan.ai.speech.sdk.model.ShortStreamRequestSnapshot
import com.meituan.ai.speech.sdk.utils.ASRLog
import java.util.concurrent.ConcurrentHashMap

/**
 * isSessionAvailable decides whether a shark retry may start; onTerminalSendFailure is called only
 * when a send exception inside sendOriginalWithFallback ends the last attempt.
 */
class ShortStreamFallbackCoordinator(
    private val isSessionAvailable: (String) -> Boolean,
    private val sendRequest: (ShortStreamRequestSnapshot, FallbackState) -> Unit,
    private val onTerminalSendFailure: (ShortStreamRequestSnapshot, Throwable?, String) -> Unit
) {
    /**
     * A new send with the same sessionId and pktIndex replaces the earlier state and cancels it.
     */
    data class RequestKey(val sessionId: String, val pktIndex: Int)

    private var fallbackStates: ConcurrentHashMap<RequestKey, FallbackState> =
        ConcurrentHashMap<RequestKey, FallbackState>()

    /**
     * Every state change is synchronized on the instance; completed never resets, so once it is
     * set, each later transition returns false.
     */
    class FallbackState(
        private val key: RequestKey,
        private val originalRequestSnapshot: ShortStreamRequestSnapshot
    ) {
        /**
         * Starts at 1 for the original attempt, and tryStartSharkAttempt raises it to 2 at most
         * once.
         */
        private var pendingAttempts: Int = 1
        private var hasStartedSharkAttempt: Boolean = false
        private var completed: Boolean = false

        @Synchronized
        internal fun tryCompleteSuccess(): Boolean {
            if (completed) {
                return false
            }
            completed = true
            return true
        }

        @Synchronized
        internal fun tryStartSharkAttempt(): Boolean {
            if (completed || hasStartedSharkAttempt) {
                return false
            }
            hasStartedSharkAttempt = true
            pendingAttempts++
            return true
        }

        @Synchronized
        internal fun completeAttemptFailure(): Boolean {
            if (completed) {
                return false
            }
            // With both attempts started the count is 2: the first failure leaves 1 and returns
            // false, and the second reaches 0 and completes the state.
            pendingAttempts--
            if (pendingAttempts > 0) {
                return false
            }
            completed = true
            return true
        }

        @Synchronized
        internal fun isCompleted(): Boolean {
            return completed
        }

        @Synchronized
        internal fun cancel() {
            // Completes the state without the success or failure path, so later claims or failures
            // on it return false.
            completed = true
        }

        internal fun getOriginalRequestSnapshot(): ShortStreamRequestSnapshot {
            return originalRequestSnapshot
        }

        internal fun getKeyPktIndex(): Int {
            return key.pktIndex
        }

        internal fun getKeySessionId(): String {
            return key.sessionId
        }
    }

    fun sendOriginalWithFallback(requestSnapshot: ShortStreamRequestSnapshot) {
        val now = System.currentTimeMillis()
        val originalRequestSnapshot = requestSnapshot.copy(
            requestStartTime = now,
            effectiveStartTime = now,
            requestRole = RequestRole.ORIGINAL_QUIC
        )
        val key = RequestKey(originalRequestSnapshot.sessionId, originalRequestSnapshot.pktIndex)
        val fallbackState = FallbackState(key, originalRequestSnapshot)

        // The state is put in the map before sending, so it can be found by key while sendRequest
        // runs.
        val previous = fallbackStates.put(key, fallbackState)
        previous?.cancel()

        try {
            sendRequest(originalRequestSnapshot, fallbackState)
        } catch (throwable: Throwable) {
            ASRLog.reportLogan(
                TAG + ":original send failed, sessionId={0}, pktIndex={1}, msg={2}",
                originalRequestSnapshot.sessionId,
                originalRequestSnapshot.pktIndex,
                throwable.message ?: ""
            )
            // The retry starts before the original's failure is counted. If the retry is sent, the
            // count goes 2 then 1 and nothing is reported. If no retry starts, the count goes 1
            // then 0 and the original exception is reported. If the retry send throws, it was
            // already decremented, so this step reaches 0 and reports the shark exception.
            val fallbackFailure = startSharkFallbackAfterOriginalSendFailure(fallbackState)
            if (completeAttemptFailure(fallbackState)) {
                onTerminalSendFailure(
                    originalRequestSnapshot,
                    fallbackFailure ?: throwable,
                    if (fallbackFailure == null) "original send failed" else "shark fallback send failed"
                )
            }
        }
    }

    private fun startSharkFallbackAfterOriginalSendFailure(fallbackState: FallbackState): Throwable? {
        val originalSnapshot = fallbackState.getOriginalRequestSnapshot()
        // A null result here means no retry failure to report, whether or not a retry was started.
        if (!isSessionAvailable(originalSnapshot.sessionId) || !fallbackState.tryStartSharkAttempt()) {
            return null
        }

        // The shark retry goes without QUIC on the same call factory, with the short retry timeout.
        val sharkSnapshot = originalSnapshot.copy(
            useQuic = false,
            effectiveStartTime = System.currentTimeMillis(),
            requestTimeoutMillis = ShortStreamRequestSnapshot.RETRY_REQUEST_TIMEOUT_MS,
            requestRole = RequestRole.SHARK_FALLBACK,
            quicFallbackTriggerReason = QuicFallbackTriggerReason.ORIGINAL_QUIC_SEND_EXCEPTION
        )
        ASRLog.reportLogan(
            TAG + ":start shark fallback after original send failure, sessionId={0}, pktIndex={1}, callFactory={2}",
            originalSnapshot.sessionId,
            originalSnapshot.pktIndex,
            sharkSnapshot.callFactory
        )
        try {
            sendRequest(sharkSnapshot, fallbackState)
            return null
        } catch (throwable: Throwable) {
            // The result is ignored because the original attempt is still counted, so this drop
            // from 2 to 1 cannot complete the state.
            completeAttemptFailure(fallbackState)
            ASRLog.reportLogan(
                TAG + ":shark fallback send failed, sessionId={0}, pktIndex={1}, msg={2}",
                originalSnapshot.sessionId,
                originalSnapshot.pktIndex,
                throwable.message ?: ""
            )
            return throwable
        }
    }

    fun isCompleted(fallbackState: FallbackState?): Boolean {
        return fallbackState != null && fallbackState.isCompleted()
    }

    fun tryStartSharkAttempt(fallbackState: FallbackState?): Boolean {
        // A null state always permits the attempt.
        return fallbackState == null || fallbackState.tryStartSharkAttempt()
    }

    /**
     * A null state counts as terminal at once.
     */
    fun completeAttemptFailure(fallbackState: FallbackState?): Boolean {
        if (fallbackState == null) {
            return true
        }
        val completed = fallbackState.completeAttemptFailure()
        if (completed) {
            // The two-argument remove deletes the entry only if it still maps to this state, so a
            // newer state under the same key stays.
            fallbackStates.remove(toRequestKey(fallbackState), fallbackState)
        }
        return completed
    }

    /**
     * Only the first claim returns true; later claims, and claims after a cancel or a terminal
     * failure, return false.
     */
    fun claimSuccess(fallbackState: FallbackState?): Boolean {
        if (fallbackState == null) {
            return true
        }
        val success = fallbackState.tryCompleteSuccess()
        if (success) {
            fallbackStates.remove(toRequestKey(fallbackState), fallbackState)
        }
        return success
    }

    /**
     * A null sessionId cancels and removes every state. Removing entries while iterating a
     * ConcurrentHashMap does not throw.
     */
    fun clear(sessionId: String? = null) {
        val iterator = fallbackStates.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (sessionId != null && entry.key.sessionId != sessionId) {
                continue
            }
            entry.value.cancel()
            fallbackStates.remove(entry.key, entry.value)
        }
    }

    /**
     * Data class equality makes this rebuilt key match the map key the state was stored under.
     */
    private fun toRequestKey(fallbackState: FallbackState): RequestKey {
        return RequestKey(fallbackState.getKeySessionId(), fallbackState.getKeyPktIndex())
    }

    companion object {
        const val TAG: String = "ShortStreamFallbackCoordinator"
    }
}
