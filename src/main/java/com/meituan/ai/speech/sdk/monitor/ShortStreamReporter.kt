/*
 * Reports metrics for one short-stream recognition request. It is built from a snapshot of that
 * request's settings and from two session-keyed start-time maps that the creating metrics object
 * shares with every reporter it makes. Callers end a request with reportSuccess, reportFailure or
 * reportIgnoredSuccess. Each of these reports the overall duration through
 * reportRequestDurationOnce, then the QUIC retry rescue ratio, then a request success or failure
 * event. reportSuccess also takes the first-word and final-result start times out of the shared
 * maps. Exceptions inside these terminal methods are caught and only logged.
 */
package com.meituan.ai.speech.sdk.monitor

import android.util.Log
import com.meituan.ai.speech.base.log.SPLog
import com.meituan.ai.speech.base.log.SPLogLevel
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.sdk.model.AttemptOutcome
import com.meituan.ai.speech.sdk.model.QuicFallbackTriggerReason
import com.meituan.ai.speech.sdk.model.ShortStreamRequestSnapshot
import com.meituan.ai.speech.sdk.utils.ASRLog
import java.util.concurrent.ConcurrentHashMap

/**
 * 短流识别场景的指标上报器，按一次 request 生命周期管理 report 与计时，
 * 避免相同 request 上多次 report request duration 的问题。
 */
class ShortStreamReporter(
    private val requestSnapshot: ShortStreamRequestSnapshot,
    private val firstWordStartTimeMap: ConcurrentHashMap<String, Long>,
    private val finalResultStartTimeMap: ConcurrentHashMap<String, Long>,
) {
    /**
     * Snapshot values are read once at construction, and every report from this reporter uses
     * them.
     */
    private val requestAppKey = requestSnapshot.appKey
    private val callFactory = requestSnapshot.callFactory
    private val sessionId = requestSnapshot.sessionId
    private val pktIndex = requestSnapshot.pktIndex
    private val audioFormat = requestSnapshot.audioFormat
    private val useQuic = requestSnapshot.useQuic
    private val networkType = requestSnapshot.networkType
    private val requestStartTime = requestSnapshot.requestStartTime
    private val effectiveStartTime = requestSnapshot.effectiveStartTime
    private val requestRole = requestSnapshot.requestRole
    private val isQuicFallbackRetry = requestSnapshot.isQuicFallbackRetry
    private val quicFallbackTriggerReason = requestSnapshot.quicFallbackTriggerReason

    // 是否已上报过请求耗时
    private var hasReportedRequestDuration = false

    // 是否已上报过 QUIC 降级相关的指标
    private var hasReportedQuicFallbackRatio = false

    /**
     * Reports the time since requestStartTime at most once per reporter, so it cannot double-count
     * across the terminal methods. For example, a start of 1000 and a now of 1350 give 350. The
     * flag is set before the report call, so a call that throws still counts as done.
     */
    fun reportRequestDurationOnce(
        isNonEffective: Boolean,
        attemptOutcome: AttemptOutcome = AttemptOutcome.NON_EFFECTIVE_FAILURE,
    ) {
        if (hasReportedRequestDuration) {
            return
        }
        hasReportedRequestDuration = true
        val now = System.currentTimeMillis()
        val cost = now - requestStartTime
        BabelReport.reportRequestDuration(
            appKey = requestAppKey,
            duration = cost,
            netStatus = networkType,
            netChannel = callFactory,
            isLastPacket = isNonEffective,
            useQuic = useQuic,
            audioFormat = audioFormat,
            requestRole = requestRole,
            attemptOutcome = attemptOutcome,
        )
    }

    /**
     * Measures from effectiveStartTime instead of requestStartTime and has no once-guard, so each
     * call sends another report. A negative pktIndex such as -3 gives isLastPacket true while the
     * raw index is still sent.
     */
    private fun reportEffectiveRequestDuration(
        isSuccess: Boolean,
        errorCode: Int?,
        errorMsg: String?,
    ) {
        val now = System.currentTimeMillis()
        val cost = now - effectiveStartTime
        BabelReport.reportEffectiveRequestDuration(
            appKey = requestAppKey,
            duration = cost,
            netStatus = networkType,
            netChannel = callFactory,
            packetIndex = pktIndex,
            isLastPacket = pktIndex < 0,
            isSuccess = isSuccess,
            useQuic = useQuic,
            isQuicFallbackRetry = isQuicFallbackRetry,
            requestRole = requestRole,
            errorCode = errorCode,
            errorMsg = errorMsg,
            audioFormat = audioFormat,
        )
    }

    private fun reportQuicRetryRescueRatioIfNeeded(
        isRescueRetrySuccess: Boolean,
        isNonEffective: Boolean,
    ) {
        // Only retries made after a QUIC fallback are counted. isRescued is true only when
        // reportSuccess passes it.
        if (!isQuicFallbackRetry) {
            return
        }
        BabelReport.reportQuicRetryRescueRatio(
            appKey = requestAppKey,
            netStatus = networkType,
            netChannel = callFactory,
            isLastPacket = isNonEffective,
            isRescued = isRescueRetrySuccess,
            reason = quicFallbackTriggerReason,
            audioFormat = audioFormat,
        )
    }

    /**
     * 当前 request 在真正失败终结时上报耗时并记录 babel request failed。
     */
    fun reportFailure(
        errorCode: Int,
        errorMsg: String?,
        attemptOutcome: AttemptOutcome = AttemptOutcome.NON_EFFECTIVE_FAILURE,
    ) {
        try {
            // The duration is reported first, so it is recorded even if a later report in this
            // block throws.
            reportRequestDurationOnce(pktIndex < 0, attemptOutcome)
            // Only an effective failure also gets an effective-duration report carrying its error
            // code; the default NON_EFFECTIVE_FAILURE skips it.
            if (attemptOutcome == AttemptOutcome.EFFECTIVE_FAILURE) {
                reportEffectiveRequestDuration(false, errorCode, errorMsg)
            }
            reportQuicRetryRescueRatioIfNeeded(false, pktIndex < 0)
            BabelReport.reportRequestFailed(
                appKey = requestAppKey,
                isLastPacket = pktIndex < 0,
                errorCode = errorCode,
                errorMsg = errorMsg,
                netChannel = callFactory,
                audioFormat = audioFormat,
            )
        } catch (e: Exception) {
            // The reporting error is logged only when the log level is above NONE, and it is
            // swallowed either way.
            if (SPLog.logLevel.value > SPLogLevel.NONE.value) {
                Log.e("[${ShortStreamReporter::class.java.simpleName}]", "[BabelReport] report error: ${e.message}")
            }
        }
    }

    /**
     * 本次尝试被忽略，不应直接记为终态失败。
     */
    fun reportIgnoredSuccess() {
        try {
            val isNonEffective = pktIndex < 0
            // An ignored attempt closes out its duration with outcome IGNORED, counts as not
            // rescued and is sent as a request success, but it gets no effective-duration report.
            reportRequestDurationOnce(isNonEffective, AttemptOutcome.IGNORED)
            reportQuicRetryRescueRatioIfNeeded(false, isNonEffective)
            BabelReport.reportRequestSuccess(requestAppKey, isNonEffective, callFactory, audioFormat)
        } catch (e: Exception) {
            if (SPLog.logLevel.value > SPLogLevel.NONE.value) {
                Log.e("[${ShortStreamReporter::class.java.simpleName}]", "[BabelReport] report error: ${e.message}")
            }
        }
    }

    /**
     * 仅在请求真实使用 QUIC 且不是降级 retry 时记录 QUIC 降级 ratio
     * @param isSuccess 当前请求是否成功
     */
    fun reportQuicFallbackRatio(
        isSuccess: Boolean,
        triggerReason: QuicFallbackTriggerReason,
    ) {
        // The ratio is only sent for requests that actually used QUIC and are not themselves
        // fallback retries.
        if (!useQuic || isQuicFallbackRetry) {
            return
        }
        // Only the first call per reporter is sent, so a later call with a different trigger
        // reason is dropped. There is no try block here, so a reporting exception reaches the
        // caller.
        if (hasReportedQuicFallbackRatio) {
            return
        }
        hasReportedQuicFallbackRatio = true
        BabelReport.reportQuicFallbackRatio(
            requestAppKey,
            networkType,
            callFactory,
            pktIndex < 0,
            isSuccess,
            triggerReason,
            audioFormat,
        )
    }

    /**
     * 网络请求错误指标
     */
    fun reportRequestError(errorCode: Int, errorMsg: String?) {
        // The log entry is written outside the try block, so it is still emitted when the metric
        // call fails. A null message is logged as an empty string, while the metric receives the
        // null unchanged.
        ASRLog.reportLogan(
            "SpeechRecognizer:ASR_SHORT_STREAM_REQUEST_ERROR sessionId={0}, pktIndex={1}, " +
                "code={2}, msg={3}, useQuic={4}, isQuicFallbackRetry={5}",
            sessionId,
            pktIndex,
            errorCode,
            errorMsg ?: "",
            useQuic,
            isQuicFallbackRetry,
        )
        try {
            BabelReport.reportShortStreamRequestError(
                appKey = requestAppKey,
                errorCode = errorCode,
                errorMsg = errorMsg,
                useQuic = useQuic,
                isQuicFallbackRetry = isQuicFallbackRetry,
                audioFormat = audioFormat,
                netStatus = networkType,
                netChannel = callFactory,
                isLastPacket = pktIndex < 0,
            )
        } catch (e: Exception) {
            if (SPLog.logLevel.value > SPLogLevel.NONE.value) {
                Log.e("[${ShortStreamReporter::class.java.simpleName}]", "[BabelReport] report error: ${e.message}")
            }
        }
    }

    /**
     * 确认当前请求成功后上报耗时与首字/终句延迟。
     */
    fun reportSuccess(result: RecogResult) {
        try {
            val isNonEffective = pktIndex < 0
            // On success the duration is recorded with EFFECTIVE_SUCCESS, followed by the
            // effective duration and a rescued ratio, and the latencies are reported before the
            // success event.
            reportRequestDurationOnce(isNonEffective, AttemptOutcome.EFFECTIVE_SUCCESS)
            reportEffectiveRequestDuration(true, null, null)
            reportQuicRetryRescueRatioIfNeeded(true, isNonEffective)
            reportFirstWordDurationIfNeeded(result)
            reportFinalResultDurationIfNeeded(result)
            BabelReport.reportRequestSuccess(requestAppKey, isNonEffective, callFactory, audioFormat)
        } catch (e: Exception) {
            if (SPLog.logLevel.value > SPLogLevel.NONE.value) {
                Log.e("[${ShortStreamReporter::class.java.simpleName}]", "[BabelReport] report error: ${e.message}")
            }
        }
    }

    private fun reportFirstWordDurationIfNeeded(result: RecogResult) {
        // First-word latency only counts once text is non-empty. remove takes the start time out
        // of the shared map, so only the first reporter in the session that sees text reports it;
        // with no stored start, it returns silently. A start of 2000 and a now of 2600 give 600.
        if (!result.text.isNullOrEmpty()) {
            val startTime = firstWordStartTimeMap.remove(sessionId) ?: return
            val cost = System.currentTimeMillis() - startTime
            BabelReport.reportFirstWordDuration(
                appKey = requestAppKey,
                duration = cost,
                netChannel = callFactory,
                audioFormat = audioFormat,
            )
        }
    }

    private fun reportFinalResultDurationIfNeeded(result: RecogResult) {
        // 只有负的 res_index 才计入终句耗时
        if (result.res_index >= 0) {
            return
        }
        // The start comes from markFinalResultStart, and removing it limits the report to one per
        // marked start; with no stored start, nothing is sent.
        val startTime = finalResultStartTimeMap.remove(sessionId) ?: return
        val cost = System.currentTimeMillis() - startTime
        BabelReport.reportFinalResultDuration(
            appKey = requestAppKey,
            duration = cost,
            netChannel = callFactory,
            audioFormat = audioFormat,
        )
    }
}
