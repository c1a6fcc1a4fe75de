/*
 * Handles the outcome of one short-stream recognition request for one audio packet and decides
 * whether it reaches the session. A failure goes through these checks in order: the attempt is
 * already late, the session is stale, a shark tunnel timeout gets an HTTP resend, a QUIC transport
 * failure gets a non-QUIC shark resend, and otherwise the session fails once the coordinator
 * reports that the packet's attempts are finished. A success must first claim the shared fallback
 * state, so only one attempt per packet can deliver a result. Every branch reports its outcome
 * through the reporter.
 */
package com.meituan.ai.speech.sdk

import android.util.Log
import com.meituan.ai.speech.base.log.SPLog
import com.meituan.ai.speech.base.log.SPLogLevel
import com.meituan.ai.speech.base.net.base.ICallback
import com.meituan.ai.speech.base.net.base.SpeechStatusCode
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.sdk.helper.ShortStreamHelper
import com.meituan.ai.speech.sdk.model.AttemptOutcome
import com.meituan.ai.speech.sdk.model.QuicFallbackTriggerReason
import com.meituan.ai.speech.sdk.model.RequestRole
import com.meituan.ai.speech.sdk.model.ShortStreamRequestSnapshot
import com.meituan.ai.speech.sdk.monitor.ShortStreamReporter
import com.meituan.ai.speech.sdk.net.AsrQuicFallbackManager
import com.meituan.ai.speech.sdk.net.ShortStreamFallbackCoordinator
import com.meituan.ai.speech.sdk.net.data.ShortStreamRecogResult
import com.meituan.ai.speech.sdk.utils.ASRLog
import java.util.Locale

/**
 * The fallbackState is shared with any shark retry this instance starts. An HTTP resend is sent
 * with a null state instead.
 */
internal class ShortStreamResponse(
    private val session: RecognitionSession,
    private val requestSnapshot: ShortStreamRequestSnapshot,
    private val fallbackState: ShortStreamFallbackCoordinator.FallbackState?,
    private val fallbackCoordinator: ShortStreamFallbackCoordinator,
    private val reporter: ShortStreamReporter,
    private val delegate: Delegate
) : ICallback<ShortStreamRecogResult> {

    companion object {
        const val TAG = "SpeechRecognizer"

        /**
         * 将 shark 请求切回 HTTP 的兜底仅适用于 tunnel 自身异常或超时。
         */
        internal fun shouldFallbackToHttp(
            useQuic: Boolean,
            callFactory: String,
            requestRole: RequestRole,
            code: Int,
            msg: String?
        ): Boolean {
            if (useQuic || requestRole != RequestRole.ORIGINAL_SHARK || !isSharkCallFactory(callFactory)) {
                return false
            }

            if (code != SpeechStatusCode.RETROFIT_REQUEST_FAILED.code) {
                return false
            }

            // Locale.US keeps lowercasing independent of the device locale, so the ASCII substring
            // match behaves the same everywhere.
            val normalizedMsg = (msg ?: "").lowercase(Locale.US)
            return normalizedMsg.contains("cip tunnel timeout") || normalizedMsg.contains("send timeout")
        }

        /**
         * 判断 callFactory 是否为 nvnetwork / oknv / defaultnvnetwork 这一类 shark 通道。
         */
        private fun isSharkCallFactory(callFactory: String): Boolean {
            // The comparisons are exact and case-sensitive, so a value like "NvNetwork" is not
            // treated as shark.
            return callFactory == "nvnetwork" ||
                callFactory == "oknv" ||
                callFactory == "defaultnvnetwork"
        }
    }

    /**
     * Callbacks into the owner of the session. Both resend paths go through sendShortStreamRequest
     * with an altered copy of the snapshot.
     */
    interface Delegate {
        fun isSessionAvailable(session: RecognitionSession): Boolean
        fun sendShortStreamRequest(
            requestSnapshot: ShortStreamRequestSnapshot,
            fallbackState: ShortStreamFallbackCoordinator.FallbackState?
        )
        fun updateLastDataRequestTime(session: RecognitionSession)
        fun failSession(session: RecognitionSession, code: Int, message: String)
        fun dispatchResult(
            session: RecognitionSession,
            start: Int,
            end: Int,
            result: RecogResult,
            audioFormat: String
        )
    }

    /**
     * These values are read once from the snapshot, so decisions and logs use what this particular
     * attempt was sent with.
     */
    private val requestAppKey = requestSnapshot.appKey
    private val sessionId = requestSnapshot.sessionId
    private val pktIndex = requestSnapshot.pktIndex
    private val useQuic = requestSnapshot.useQuic
    private val requestStartTime = requestSnapshot.requestStartTime
    private val isQuicFallbackRetry = requestSnapshot.isQuicFallbackRetry

    override fun onFailed(code: Int, msg: String?) {
        reporter.reportRequestError(code, msg)
        // Another attempt has already settled this packet. The failure is only reported as IGNORED
        // and the session is not touched.
        if (fallbackCoordinator.isCompleted(fallbackState)) {
            reporter.reportFailure(code, msg, AttemptOutcome.IGNORED)
            ASRLog.reportLogan(
                "$TAG:ASR_REQUEST_FALLBACK ignore late failure, sessionId={0}, pktIndex={1}, useQuic={2}, isQuicFallbackRetry={3}, code={4}, msg={5}",
                sessionId,
                pktIndex,
                useQuic,
                isQuicFallbackRetry,
                code,
                msg ?: ""
            )
            return
        }
        // The attempt is still completed as a failure in the coordinator before the failure is
        // dropped.
        if (!delegate.isSessionAvailable(session)) {
            fallbackCoordinator.completeAttemptFailure(fallbackState)
            reporter.reportFailure(code, msg, AttemptOutcome.IGNORED)
            ASRLog.reportLogan(
                "$TAG:ignore stale session failure, sessionId={0}, pktIndex={1}, code={2}, msg={3}",
                sessionId,
                pktIndex,
                code,
                msg ?: ""
            )
            return
        }

        // An HTTP resend takes over this failure. It is reported as non-effective, the coordinator
        // is not told that the attempt ended, and the resend's own callback decides the final
        // outcome.
        if (tryFallbackToHttp(code, msg)) {
            reporter.reportFailure(code, msg, AttemptOutcome.NON_EFFECTIVE_FAILURE)
            return
        }

        // This branch runs when a shark retry was sent or one was already running. The session
        // fails only if completing this attempt finishes the packet's failure, according to the
        // coordinator.
        if (tryFallbackToShark(code, msg)) {
            val completedFailure = fallbackCoordinator.completeAttemptFailure(fallbackState)
            reporter.reportFailure(
                code,
                msg,
                if (completedFailure) AttemptOutcome.EFFECTIVE_FAILURE else AttemptOutcome.NON_EFFECTIVE_FAILURE
            )
            if (!completedFailure) {
                return
            }
            delegate.updateLastDataRequestTime(session)
            delegate.failSession(session, code, "[Recog Data Request]" + msg)
            return
        }

        // No fallback applied, so this failure counts as a non-fallback sample in the QUIC
        // fallback ratio.
        reporter.reportQuicFallbackRatio(false, QuicFallbackTriggerReason.NONE)
        val completedFailure = fallbackCoordinator.completeAttemptFailure(fallbackState)
        reporter.reportFailure(
            code,
            msg,
            if (completedFailure) AttemptOutcome.EFFECTIVE_FAILURE else AttemptOutcome.NON_EFFECTIVE_FAILURE
        )
        // false means another attempt for the same packet is still outstanding, so the session
        // keeps waiting for it.
        if (!completedFailure) {
            ASRLog.reportLogan(
                "$TAG:ASR_REQUEST_FALLBACK wait other attempt, sessionId={0}, pktIndex={1}, useQuic={2}, isQuicFallbackRetry={3}, code={4}, msg={5}",
                sessionId,
                pktIndex,
                useQuic,
                isQuicFallbackRetry,
                code,
                msg ?: ""
            )
            return
        }
        delegate.updateLastDataRequestTime(session)
        val failedMessage =
            "[Recog Data Request]Failed!\ncode=$code\nmessage=$msg\nlast_request_time=${session.lastDataCallbackTimeMillis}"
        val failedTag = ShortStreamResponse::class.java.simpleName
        // The detailed message is only logged locally. The session receives just the prefixed msg.
        if (SPLog.logLevel.value > SPLogLevel.NONE.value) {
            Log.e("[$failedTag]", failedMessage)
        }
        delegate.failSession(session, code, "[Recog Data Request]" + msg)
    }

    override fun onSuccess(appKey: String, result: ShortStreamRecogResult) {
        // Conversion runs before the claim, so it also happens for late successes that are then
        // ignored.
        val convertRecogResult = ShortStreamHelper.convertRecogResult(result)
        // 先抢赢单轮 attempt，避免 late success 反复回灌 session。
        if (!fallbackCoordinator.claimSuccess(fallbackState)) {
            reporter.reportIgnoredSuccess()
            ASRLog.reportLogan(
                "$TAG:ASR_REQUEST_FALLBACK ignore late success, sessionId={0}, pktIndex={1}, useQuic={2}, isQuicFallbackRetry={3}",
                sessionId,
                pktIndex,
                useQuic,
                isQuicFallbackRetry
            )
            return
        }

        // 请求成功后再判断 session 是否仍属于当前识别实例，避免识别结束后的 stale callback 回灌到上层。
        if (!delegate.isSessionAvailable(session)) {
            reporter.reportIgnoredSuccess()
            ASRLog.reportLogan(
                "$TAG:ignore stale session success, sessionId={0}, pktIndex={1}",
                sessionId,
                pktIndex
            )
            return
        }

        // 记录服务端已确认收到的分包。
        if (pktIndex >= 0) {
            session.recordServerAckedPacket(pktIndex)
        }

        // The packet ack has already been recorded at this point, even if the session rejects the
        // result and nothing is dispatched.
        if (!session.acceptResult(convertRecogResult)) {
            reporter.reportIgnoredSuccess()
            val ignoredTag = ShortStreamResponse::class.java.simpleName
            if (SPLog.logLevel.value > SPLogLevel.ERROR.value) {
                Log.w("[$ignoredTag]", "[Recog Data Request]Unless Result!")
            }
            return
        }

        // A shark retry success is only logged. Any other success counts as a non-fallback sample
        // in the ratio.
        if (isQuicFallbackRetry) {
            ASRLog.reportLogan(
                "$TAG:ASR_QUIC_FALLBACK shark retry success, sessionId={0}, pktIndex={1}",
                sessionId,
                pktIndex
            )
        } else {
            reporter.reportQuicFallbackRatio(false, QuicFallbackTriggerReason.NONE)
        }
        reporter.reportSuccess(convertRecogResult)

        // 将服务端VAD检测结果传递给VAD组件
        session.getVadProcessor()?.onServerVadResult(
            requestAppKey,
            false,
            convertRecogResult.speech_time,
            convertRecogResult.vad_info
        )

        // The last data request time is refreshed only for results whose res_index is negative.
        if (convertRecogResult.res_index < 0) {
            delegate.updateLastDataRequestTime(session)
        }

        val successMessage = "[Recog Data Request]Success!\nindex=${convertRecogResult.res_index}\ntext=${convertRecogResult.text}\ncostTime=${session.lastDataCallbackTimeMillis}\nlast_request_time=${session.lastDataCallbackTimeMillis}\nresults_size=${if (convertRecogResult.sentences != null) convertRecogResult.sentences?.size else null}"
        val successTag = ShortStreamResponse::class.java.simpleName
        if (SPLog.logLevel.value > SPLogLevel.ERROR.value) {
            Log.w("[$successTag]", successMessage)
        }

        // Only the first VAD segment is used. For example, vad_info
        // [{start=120,end=860},{start=900,end=1500}] gives vadStart 120 and vadEnd 860. A null or
        // empty list gives -1 for both.
        val vadResult = convertRecogResult.vad_info
        val vadStart = if (vadResult != null && vadResult.isNotEmpty()) vadResult[0].start else -1
        val vadEnd = if (vadResult != null && vadResult.isNotEmpty()) vadResult[0].end else -1

        delegate.dispatchResult(
            session,
            vadStart, vadEnd,
            convertRecogResult,
            requestSnapshot.audioFormat
        )
    }

    /**
     * Returns true only when the resend was handed to the delegate without throwing.
     */
    private fun tryFallbackToHttp(code: Int, msg: String?): Boolean {
        if (!shouldFallbackToHttp(
                useQuic = useQuic,
                callFactory = requestSnapshot.callFactory,
                requestRole = requestSnapshot.requestRole,
                code = code,
                msg = msg
            )
        ) {
            return false
        }

        // 已经失效的 session 即使回退也没有返回意义，避免继续打到已停止识别的实例上。
        if (!delegate.isSessionAvailable(session)) {
            return false
        }

        // The session is marked as being in HTTP fallback before the resend is issued.
        session.enterHttpFallback()

        val fallbackStartTime = System.currentTimeMillis()
        ASRLog.reportLogan(
            "$TAG:ASR_HTTP_FALLBACK start, sessionId={0}, pktIndex={1}, fromCallFactory={2}, msg={3}",
            sessionId,
            pktIndex,
            requestSnapshot.callFactory,
            msg ?: ""
        )

        // The copy switches to okhttp, keeps useQuic false, restarts the clock, sets a 3000 ms
        // timeout and uses role HTTP_FALLBACK. With that role and call factory,
        // shouldFallbackToHttp is false for the resend's own failure, so there is never a second
        // HTTP resend.
        return try {
            // 改用 okhttp 通道重发当前分包。
            delegate.sendShortStreamRequest(
                requestSnapshot = requestSnapshot.copy(
                    callFactory = "okhttp",
                    useQuic = false,
                    requestStartTime = fallbackStartTime,
                    requestTimeoutMillis = 3000L,
                    requestRole = RequestRole.HTTP_FALLBACK
                ),
                fallbackState = null
            )
            true
        } catch (e: Throwable) {
            ASRLog.reportLogan(
                "$TAG:ASR_HTTP_FALLBACK send failed, sessionId={0}, pktIndex={1}, msg={2}",
                sessionId,
                pktIndex,
                e.message ?: ""
            )
            false
        }
    }

    private fun tryFallbackToShark(code: Int, msg: String?): Boolean {
        // The HTTP path requires useQuic to be false and this path requires it to be true, so a
        // single failure can never trigger both.
        if (!useQuic) {
            return false
        }

        // session 已停止或已结束时不再补发 shark，避免失败请求在结束态后重入音频链路。
        if (!delegate.isSessionAvailable(session)) {
            ASRLog.reportLogan(
                "$TAG:ASR_QUIC_FALLBACK skip retry because session is not active, sessionId={0}, pktIndex={1}, code={2}, msg={3}",
                sessionId,
                pktIndex,
                code,
                msg ?: ""
            )
            return false
        }

        // elapsedMillis is measured from this attempt's own start time, not from when the session
        // began.
        val hasServerAckedLaterPacket = session.hasServerAckedLaterPacket(pktIndex)
        val nowMillis = System.currentTimeMillis()
        val decision = AsrQuicFallbackManager.handleQuicFailure(
            sessionId = sessionId,
            code = code,
            msg = msg,
            pktIndex = pktIndex,
            hasServerAckedLaterPacket = hasServerAckedLaterPacket,
            elapsedMillis = nowMillis - requestStartTime
        )

        // Other failures return false and fall through to the generic failure path.
        if (!decision.isQuicTransportFailure) {
            return false
        }

        // Every QUIC transport failure is counted as a fallback sample here, whether or not a
        // retry follows.
        reporter.reportQuicFallbackRatio(true, decision.fallbackTriggerReason)

        // When the retry is skipped, false sends the failure on to the generic path in onFailed.
        if (!decision.shouldRetryCurrentPacket) {
            ASRLog.reportLogan(
                "$TAG:ASR_QUIC_FALLBACK skip shark retry, sessionId={0}, pktIndex={1}, fallbackTriggerReason={2}, hasServerAckedLaterPacket={3}, elapsedMs={4}, retryDeadlineMs={5}, skipReason={6}, processDisableMs={7}, msg={8}",
                sessionId,
                pktIndex,
                decision.fallbackTriggerReason.metricValue,
                hasServerAckedLaterPacket,
                decision.elapsedMillis,
                decision.retryDeadlineMillis,
                decision.retrySkipReason.logValue,
                decision.processDisableMillis,
                msg ?: ""
            )
            return false
        }

        ASRLog.reportLogan(
            "$TAG:ASR_QUIC_FALLBACK shark retry start, sessionId={0}, pktIndex={1}, fallbackTriggerReason={2}, hasServerAckedLaterPacket={3}, elapsedMs={4}, retryDeadlineMs={5}, processDisableMs={6}, msg={7}",
            sessionId,
            pktIndex,
            decision.fallbackTriggerReason.metricValue,
            hasServerAckedLaterPacket,
            decision.elapsedMillis,
            decision.retryDeadlineMillis,
            decision.processDisableMillis,
            msg ?: ""
        )

        // false means a shark retry for this packet already exists. Returning true makes onFailed
        // complete this attempt without sending a duplicate.
        if (!fallbackCoordinator.tryStartSharkAttempt(fallbackState)) {
            ASRLog.reportLogan(
                "$TAG:ASR_QUIC_FALLBACK skip shark retry because shark fallback already started, sessionId={0}, pktIndex={1}",
                sessionId,
                pktIndex
            )
            return true
        }

        return try {
            // 这里必须显式切回普通连接，避免重试请求再次走 QUIC 并递归 fallback。
            val fallbackStartTime = System.currentTimeMillis()
            // The retry shares this packet's fallbackState, so its success or failure settles the
            // same packet. Because useQuic is false and the role is SHARK_FALLBACK, neither
            // fallback applies to its own failure. Its timeout is 1000 ms.
            delegate.sendShortStreamRequest(
                requestSnapshot = requestSnapshot.copy(
                    useQuic = false,
                    requestStartTime = fallbackStartTime,
                    isQuicFallbackRetry = true,
                    requestTimeoutMillis = 1000L,
                    requestRole = RequestRole.SHARK_FALLBACK,
                    quicFallbackTriggerReason = decision.fallbackTriggerReason
                ),
                fallbackState = fallbackState
            )
            true
        } catch (e: Throwable) {
            // The shark attempt was already started in the coordinator, so a failed send is
            // completed as a failure here before returning false.
            fallbackCoordinator.completeAttemptFailure(fallbackState)
            ASRLog.reportLogan(
                "$TAG:ASR_QUIC_FALLBACK shark retry send failed, sessionId={0}, pktIndex={1}, msg={2}",
                sessionId,
                pktIndex,
                e.message ?: ""
            )
            false
        }
    }
}
