/*
 * Keeps the session-keyed first-word and final-result start times and hands the same map instances
 * to every ShortStreamReporter it creates, so those latencies are measured across all requests of
 * a session. onSessionStart and markFinalResultStart record the start times, and clear drops them.
 * The remaining methods forward session events to AsrLingxiReport.
 */
package com.meituan.ai.speech.sdk.monitor

import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.sdk.model.ShortStreamRequestSnapshot
import com.meituan.ai.speech.sdk.utils.AsrLingxiReport
import java.util.concurrent.ConcurrentHashMap

/**
 * 聚合短流识别链路内与服务请求相关的观测口径。
 */
class SpeechRecognitionMetrics {
    private val firstWordStartTimeMap = ConcurrentHashMap<String, Long>()
    private val finalResultStartTimeMap = ConcurrentHashMap<String, Long>()

    /**
     * Drops any pending start times so that a session ending without the matching result leaves no
     * entry behind; an absent key is a no-op.
     */
    fun clear(sessionId: String) {
        firstWordStartTimeMap.remove(sessionId)
        finalResultStartTimeMap.remove(sessionId)
    }

    fun createShortStreamReporter(requestSnapshot: ShortStreamRequestSnapshot): ShortStreamReporter {
        return ShortStreamReporter(
            requestSnapshot,
            firstWordStartTimeMap,
            finalResultStartTimeMap,
        )
    }

    fun onSessionStart(appKey: String, sessionId: String, config: AsrConfig, isQuicFallbackRetry: Boolean) {
        // A repeated start for the same session overwrites the earlier time, so first-word latency
        // counts from the latest start.
        firstWordStartTimeMap[sessionId] = System.currentTimeMillis()
        AsrLingxiReport.startEventReport(appKey, false, sessionId, config, isQuicFallbackRetry)
    }

    fun markFinalResultStart(sessionId: String) {
        // Overwrites any earlier mark, so final-result latency counts from the latest mark.
        finalResultStartTimeMap[sessionId] = System.currentTimeMillis()
    }

    fun onResult(
        appKey: String,
        sessionId: String,
        result: RecogResult,
        packetIndex: Int,
        packetTotal: Int,
        audioFormat: String,
    ) {
        // toString on a null text yields the string "null" rather than an empty string.
        AsrLingxiReport.receiveResultEventReport(
            appKey,
            sessionId,
            result.res_index,
            packetIndex,
            packetTotal,
            result.speech_time,
            result.text.toString(),
            audioFormat,
        )
    }

    fun onSessionStop(appKey: String, sessionId: String, isSuccess: Boolean, audioFormat: String) {
        AsrLingxiReport.stopEventReport(appKey, sessionId, isSuccess, audioFormat)
    }

    fun onAuthRegistered(appKey: String, secretKey: String) {
        AsrLingxiReport.registerAuthEventReport(appKey, secretKey)
    }
}
