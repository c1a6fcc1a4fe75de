/*
 * Turns speech-request events into BabelLogger metric records. Each public report method packs its
 * arguments into a string-keyed map of dimensions, with booleans as 1/0 and enums as their
 * metricValue. It then prints a debug logcat line and hands a metric name, a numeric value and the
 * map to reportBabelLog, which builds and logs one record. Duration methods send milliseconds as
 * the value, ratio methods send 0 or 1 so that averaging gives the share of 1s, and the error
 * method always sends 1 as a count. The object keeps no mutable state, and its methods need no
 * call order.
 */
package com.meituan.ai.speech.sdk.monitor

import com.meituan.ai.speech.sdk.model.AttemptOutcome
import com.meituan.ai.speech.sdk.model.QuicFallbackTriggerReason
import com.meituan.ai.speech.sdk.model.RequestRole
import com.meituan.android.common.babel.BabelLogger
import com.meituan.android.common.kitefly.Log
import com.meituan.android.paladin.PaladinFacade
import kotlin.jvm.JvmOverloads

/**
 * Description: Babel 监控统一工具类
 * 写入 BabelLogger 最终数据
 */
object BabelReport {

    /**
     * Runs once, when the BabelReport object is first touched, before any report method executes.
     */
    init {
        // Paladin 类注册标记
        PaladinFacade.recordId(-221902876767319481L)
    }

    // ========== Babel Name 常量定义 ==========
    const val REQUEST_DURATION = "asr.stream.request.duration"
    /**
     * Like REQUEST_DURATION above, each duration metric name receives a millisecond value from its
     * matching report method.
     */
    const val EFFECTIVE_REQUEST_DURATION = "asr.stream.request.effective.duration"
    const val FIRST_WORD_DURATION = "asr.stream.firstword.duration"
    const val FINAL_RESULT_DURATION = "asr.stream.finalresult.duration"

    /**
     * Both reportRequestSuccess (value 1) and reportRequestFailed (value 0) write this one name,
     * so its mean is the success ratio.
     */
    const val REQUEST_SUCCESS_RATIO = "asr.stream.request.success.ratio"

    /**
     * Both QUIC names take 0/1 values carrying the same fallbackTriggerReason dimension, so each
     * ratio can be split per reason.
     */
    const val QUIC_FALLBACK_RATIO = "asr.stream.quic.fallback.ratio"
    const val QUIC_RETRY_RESCUE_RATIO = "asr.stream.quic.retry.success.ratio"

    /**
     * Written only by reportShortStreamRequestError, always with value 1, so summing gives the
     * error count.
     */
    const val SHORT_STREAM_REQUEST_ERROR = "asr.stream.request.error.count"

    // ========== 默认参数 ==========
    /** 默认音频格式 */
    const val DEFAULT_AUDIO_FORMAT = "pcm"

    /** 最大错误信息长度 */
    const val MAX_ERROR_MSG_LENGTH = 200

    /**
     * 基础写入 BabelLogger 最终数据
     */
    private fun reportBabelLog(babelName: String, duration: Long, optionals: Map<String, Any>) {
        // Any Exception from building or logging the record is discarded, so a failed report never
        // reaches the caller; Errors still propagate.
        try {
            // The metric name goes in as the tag and the value as a Double; ratio and count
            // callers pass 0 or 1 through the duration slot.
            BabelLogger.log(
                Log.Builder("")
                    .tag(babelName)
                    .value(duration.toDouble())
                    .optional(optionals)
                    .generalChannelStatus(true)
                    .build()
            )
        } catch (ignored: Exception) {
        }
    }

    /**
     * 上报请求时长（全量请求时长）
     *
     * @param appKey 业务标识
     * @param duration 请求耗时（毫秒）
     * @param netStatus 网络状态
     * @param netChannel 业务通道
     * @param isLastPacket 是否末包
     * @param useQuic 是否启用QUIC
     * @param audioFormat 音频格式（可选，默认 pcm）
     * @param requestRole 请求角色（默认 NONE）
     * @param attemptOutcome 尝试终态（默认 NON_EFFECTIVE_FAILURE）
     */
    @JvmOverloads
    fun reportRequestDuration(
        appKey: String,
        duration: Long,
        netStatus: String,
        netChannel: String,
        isLastPacket: Boolean,
        useQuic: Boolean,
        audioFormat: String = DEFAULT_AUDIO_FORMAT,
        requestRole: RequestRole = RequestRole.NONE,
        attemptOutcome: AttemptOutcome = AttemptOutcome.NON_EFFECTIVE_FAILURE
    ) {
        // Every boolean is stored as Int 1/0 and every enum as its metricValue, so the dimension
        // values have the same types across all report methods.
        val optionals = HashMap<String, Any>().apply {
            put("appKey", appKey)
            put("netStatus", netStatus)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("useQuic", if (useQuic) 1 else 0)
            put("requestRole", requestRole.metricValue)
            put("attemptOutcome", attemptOutcome.metricValue)
            // The test is strictly greater than 1000 ms: a duration of 1000 gives 0, and 1001
            // gives 1.
            put("isOverOneSecond", if (duration > 1000) 1 else 0)
        }
        // This logcat line is local debug output only; the record sent is the optionals map built
        // above.
        android.util.Log.d("BabelReport", "reportRequestDuration: duration=$duration, netStatus=$netStatus, netChannel=$netChannel, " +
                "audioFormat=$audioFormat, isLastPacket=$isLastPacket, useQuic=$useQuic, " +
                "requestRole=${requestRole.metricValue}, attemptOutcome=${attemptOutcome.metricValue}, " +
                "isOverOneSecond=${duration > 1000}")
        // The value is the raw duration in milliseconds, turned into a Double inside
        // reportBabelLog.
        reportBabelLog(REQUEST_DURATION, duration, optionals)
    }

    /**
     * 上报有效请求时长
     *
     * @param appKey 业务标识
     * @param duration 有效请求耗时（毫秒）
     * @param netStatus 网络状态
     * @param netChannel 业务通道
     * @param packetIndex 包序号
     * @param isLastPacket 是否末包
     * @param isSuccess 是否成功
     * @param useQuic 是否启用QUIC
     * @param isQuicFallbackRetry 是否回退重试请求
     * @param requestRole 请求角色
     * @param errorCode 错误码（可选）
     * @param errorMsg 错误信息（可选）
     * @param audioFormat 音频格式（可选，默认 pcm）
     */
    @JvmOverloads
    fun reportEffectiveRequestDuration(
        appKey: String,
        duration: Long,
        netStatus: String,
        netChannel: String,
        packetIndex: Int,
        isLastPacket: Boolean,
        isSuccess: Boolean,
        useQuic: Boolean,
        isQuicFallbackRetry: Boolean,
        requestRole: RequestRole,
        errorCode: Int? = null,
        errorMsg: String? = null,
        audioFormat: String = DEFAULT_AUDIO_FORMAT
    ) {
        // A null message becomes an empty string, and the text is cut to MAX_ERROR_MSG_LENGTH
        // characters, so a 350-character message keeps only its first 200.
        val safeErrorMsg = (errorMsg ?: "").take(MAX_ERROR_MSG_LENGTH)
        val optionals = HashMap<String, Any>().apply {
            put("appKey", appKey)
            put("netStatus", netStatus)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("isSuccess", if (isSuccess) 1 else 0)
            put("useQuic", if (useQuic) 1 else 0)
            put("requestRole", requestRole.metricValue)
            put("isOverOneSecond", if (duration > 1000) 1 else 0)
            // A null errorCode is sent as 0, so in the metric a missing code looks the same as a
            // real code of 0.
            put("errorCode", errorCode ?: 0)
        }
        android.util.Log.d("BabelReport", "reportEffectiveRequestDuration: duration=$duration, netStatus=$netStatus, netChannel=$netChannel, " +
                "audioFormat=$audioFormat, packetIndex=$packetIndex, isLastPacket=$isLastPacket, " +
                "isSuccess=$isSuccess, useQuic=$useQuic, isQuicFallbackRetry=$isQuicFallbackRetry, " +
                "requestRole=${requestRole.metricValue}, isOverOneSecond=${duration > 1000}, errorCode=${errorCode ?: 0}, errorMsg=$safeErrorMsg")
        // Goes to a separate metric name from reportRequestDuration, so full-request and
        // effective-request durations are aggregated apart.
        reportBabelLog(EFFECTIVE_REQUEST_DURATION, duration, optionals)
    }

    /**
     * 上报首字上屏时长
     *
     * @param appKey 业务标识
     * @param duration 首字上屏时长（毫秒）
     * @param netChannel 网络通道
     * @param audioFormat 音频格式（可选，默认 pcm）
     */
    @JvmOverloads
    fun reportFirstWordDuration(appKey: String, duration: Long, netChannel: String, audioFormat: String = DEFAULT_AUDIO_FORMAT) {
        // Only appKey, netChannel and audioFormat are sent here, so this metric cannot be split by
        // network status, QUIC or packet position.
        val optionals = HashMap<String, Any>().apply {
            put("appKey", appKey)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
        }
        android.util.Log.d("BabelReport", "reportFirstWordDuration:  duration=$duration, netChannel=$netChannel, audioFormat=$audioFormat")
        reportBabelLog(FIRST_WORD_DURATION, duration, optionals)
    }

    /**
     * 上报最终结果返回时长
     *
     * @param appKey 业务标识
     * @param duration 最终结果时长（毫秒）
     * @param netChannel 网络通道
     * @param audioFormat 音频格式（可选，默认 pcm）
     */
    @JvmOverloads
    fun reportFinalResultDuration(appKey: String, duration: Long, netChannel: String, audioFormat: String = DEFAULT_AUDIO_FORMAT) {
        // The dimension set matches reportFirstWordDuration, so the two latencies can be compared
        // on the same breakdown.
        val optionals = HashMap<String, Any>().apply {
            put("appKey", appKey)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
        }
        android.util.Log.d("BabelReport", "reportFinalResultDuration:  duration=$duration, netChannel=$netChannel, audioFormat=$audioFormat")
        reportBabelLog(FINAL_RESULT_DURATION, duration, optionals)
    }

    /**
     * 上报请求成功率（0/1打点）
     *
     * @param appKey 业务标识
     * @param isLastPacket 是否末包
     * @param netChannel 业务通道
     * @param audioFormat 音频格式（可选，默认 pcm）
     */
    @JvmOverloads
    fun reportRequestSuccess(appKey: String, isLastPacket: Boolean, netChannel: String, audioFormat: String = DEFAULT_AUDIO_FORMAT) {
        // The key set matches reportRequestFailed except for the error fields, keeping both 0/1
        // points on REQUEST_SUCCESS_RATIO comparable.
        val optionals = HashMap<String, Any>().apply {
            put("appKey", appKey)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
        }
        android.util.Log.d("BabelReport", "reportRequestSuccess:  isLastPacket=$isLastPacket, netChannel=$netChannel, audioFormat=$audioFormat")
        // A fixed 1 marks success; for example, three successes and one failure on this name
        // average 0.75.
        reportBabelLog(REQUEST_SUCCESS_RATIO, 1L, optionals)
    }

    /**
     * 上报请求失败（0/1打点）
     *
     * @param appKey 业务标识
     * @param isLastPacket 是否末包
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param netChannel 业务通道
     * @param audioFormat 音频格式（可选，默认 pcm）
     */
    @JvmOverloads
    fun reportRequestFailed(appKey: String, isLastPacket: Boolean, errorCode: Int, errorMsg: String?, netChannel: String, audioFormat: String = DEFAULT_AUDIO_FORMAT) {
        val optionals = HashMap<String, Any>().apply {
            put("appKey", appKey)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("errorCode", errorCode)
            // A null message is sent as an empty string; this method sends the message at full
            // length, with no MAX_ERROR_MSG_LENGTH cut.
            put("errorMsg", errorMsg ?: "")
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
        }
        android.util.Log.d("BabelReport", "reportRequestFailed:  isLastPacket=$isLastPacket, errorCode=$errorCode, errorMsg=$errorMsg, netChannel=$netChannel, audioFormat=$audioFormat")
        // A fixed 0 on the same name as reportRequestSuccess makes this call count as a failure in
        // the ratio.
        reportBabelLog(REQUEST_SUCCESS_RATIO, 0L, optionals)
    }

    /**
     * 上报QUIC回退率（0/1打点）
     *
     * @param appKey 业务标识
     * @param netStatus 网络状态
     * @param netChannel 业务通道
     * @param isLastPacket 是否末包
     * @param isFallback 是否回退
     * @param reason 回退触发原因
     * @param audioFormat 音频格式（可选，默认 pcm）
     */
    @JvmOverloads
    fun reportQuicFallbackRatio(
        appKey: String,
        netStatus: String,
        netChannel: String,
        isLastPacket: Boolean,
        isFallback: Boolean,
        reason: QuicFallbackTriggerReason,
        audioFormat: String = DEFAULT_AUDIO_FORMAT
    ) {
        // isFallback is not stored here; it becomes the metric value below, and the reason is
        // attached whether or not a fallback happened.
        val optionals = HashMap<String, Any>().apply {
            put("appKey", appKey)
            put("netStatus", netStatus)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("fallbackTriggerReason", reason.metricValue)
        }
        android.util.Log.d("BabelReport", "reportQuicFallbackRatio: netStatus=$netStatus, netChannel=$netChannel, " +
                "audioFormat=$audioFormat, isLastPacket=$isLastPacket, " +
                "isFallback=$isFallback, fallbackTriggerReason=${reason.metricValue}")
        // For example, ten calls with two fallbacks give a mean of 0.2 for this name.
        reportBabelLog(QUIC_FALLBACK_RATIO, if (isFallback) 1L else 0L, optionals)
    }

    /**
     * 上报QUIC请求回退重试成功率（0/1打点）
     *
     * @param appKey 业务标识
     * @param netStatus 网络状态
     * @param netChannel 业务通道
     * @param isLastPacket 是否末包
     * @param isRescued 是否通过回退重试救回
     * @param reason 回退触发原因
     * @param audioFormat 音频格式（可选，默认 pcm）
     */
    @JvmOverloads
    fun reportQuicRetryRescueRatio(
        appKey: String,
        netStatus: String,
        netChannel: String,
        isLastPacket: Boolean,
        isRescued: Boolean,
        reason: QuicFallbackTriggerReason,
        audioFormat: String = DEFAULT_AUDIO_FORMAT
    ) {
        // The dimensions match reportQuicFallbackRatio exactly, so rescue and fallback ratios can
        // be set side by side per reason and channel.
        val optionals = HashMap<String, Any>().apply {
            put("appKey", appKey)
            put("netStatus", netStatus)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("fallbackTriggerReason", reason.metricValue)
        }
        android.util.Log.d("BabelReport", "reportQuicRetryRescueRatio: netStatus=$netStatus, netChannel=$netChannel, " +
                "audioFormat=$audioFormat, isLastPacket=$isLastPacket, " +
                "isRescued=$isRescued, fallbackTriggerReason=${reason.metricValue}")
        // isRescued becomes the value: 1 when the fallback retry recovered the request, 0
        // otherwise.
        reportBabelLog(QUIC_RETRY_RESCUE_RATIO, if (isRescued) 1L else 0L, optionals)
    }

    /**
     * 上报短流请求失败次数
     *
     * @param appKey 业务标识
     * @param netStatus 网络状态
     * @param netChannel 业务通道
     * @param isLastPacket 是否末包
     * @param errorCode 错误码
     * @param errorMsg 错误信息（自动截断）
     * @param useQuic 是否QUIC通道
     * @param isQuicFallbackRetry 是否QUIC回退请求
     * @param audioFormat 音频格式（可选，默认 pcm）
     */
    @JvmOverloads
    fun reportShortStreamRequestError(
        appKey: String,
        netStatus: String,
        netChannel: String,
        isLastPacket: Boolean,
        errorCode: Int,
        errorMsg: String?,
        useQuic: Boolean,
        isQuicFallbackRetry: Boolean,
        audioFormat: String = DEFAULT_AUDIO_FORMAT
    ) {
        // The same null-to-empty and 200-character cut as in reportEffectiveRequestDuration. Here
        // the cut text is sent in the record as well as logged.
        val safeErrorMsg = (errorMsg ?: "").take(MAX_ERROR_MSG_LENGTH)
        val optionals = HashMap<String, Any>().apply {
            put("appKey", appKey)
            put("netStatus", netStatus)
            put("netChannel", netChannel)
            put("audioFormat", audioFormat)
            put("isLastPacket", if (isLastPacket) 1 else 0)
            put("errorCode", errorCode)
            put("errorMsg", safeErrorMsg)
            put("useQuic", if (useQuic) 1 else 0)
            // Together with useQuic, this marks whether the failing attempt was a QUIC fallback
            // retry, so errors can be split by attempt kind.
            put("isQuicFallbackRetry", if (isQuicFallbackRetry) 1 else 0)
        }
        android.util.Log.d("BabelReport", "reportShortStreamRequestError: netStatus=$netStatus, netChannel=$netChannel, " +
                "audioFormat=$audioFormat, isLastPacket=$isLastPacket, " +
                "errorCode=$errorCode, errorMsg=$safeErrorMsg, useQuic=$useQuic, isQuicFallbackRetry=$isQuicFallbackRetry")
        // The value is always 1, so every call adds one to the error count whatever the code or
        // message.
        reportBabelLog(SHORT_STREAM_REQUEST_ERROR, 1L, optionals)
    }
}
