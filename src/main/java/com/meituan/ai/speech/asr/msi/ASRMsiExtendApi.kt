/*
 * Exposes the speech recognizer to pages as bridge methods. init passes both keys to the
 * controller. startRecognize replies at once with the controller's session id, then reports each
 * recognizer callback as an onRecognize event. Each event carries the callback's audio id as
 * sessionId and a type of start, tempResult, success, failed or overtimeClose. endRecognize asks
 * the controller to stop and fails when it reports nothing was stopped.
 */
package com.meituan.ai.speech.asr.msi

import com.meituan.ai.speech.base.net.base.SpeechStatusCode
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.base.sdk.RecogCallback
import com.meituan.ai.speech.sdk.SpeechAsrController
import com.meituan.msi.annotations.MsiApiMethod
import com.meituan.msi.annotations.MsiSupport
import com.meituan.msi.api.IMsiApi
import com.meituan.msi.bean.MsiContext

/** speechAsr.init parameters. */
@MsiSupport
class AsrInitParam {
    @JvmField
    var appKey: String? = null

    @JvmField
    var secretKey: String? = null
}

/** speechAsr.startRecognize parameters. */
@MsiSupport
class AsrStartParam {
    @JvmField
    var appKey: String? = null

    @JvmField
    var sceneToken: String? = null

    @JvmField
    var audioFormat: String? = null
}

/** One recognition event sent to the page as speechAsr.onRecognize. */
@MsiSupport
class AsrEvent(
    @JvmField val type: String,
    @JvmField val sessionId: String,
    @JvmField val text: String? = null,
    @JvmField val resIndex: Int = 0,
    @JvmField val code: Int = 0,
    @JvmField val message: String? = null
)

/**
 * Reply of startRecognize; later events carry ids from the recognizer callbacks in the same
 * sessionId field.
 */
@MsiSupport
class AsrStartResult(@JvmField val sessionId: String)

@MsiSupport
class AsrSdkInfo(@JvmField val version: String)

/**
 * Bridge API "speech_asr" (scope speechAsr): init, startRecognize (answers with the session id; results, errors and
 * the end follow as speechAsr.onRecognize events), endRecognize, getSpeechSDKInfo.
 */
class ASRMsiExtendApi : IMsiApi {
    companion object {
        const val SCOPE = "speechAsr"
        const val EVENT = "onRecognize"
    }

    @MsiApiMethod(name = "init", scope = SCOPE, request = AsrInitParam::class)
    fun init(param: AsrInitParam, context: MsiContext) {
        val appKey = param.appKey
        val secretKey = param.secretKey
        // Empty strings count as missing, so the controller only ever receives two non-empty keys.
        if (appKey.isNullOrEmpty() || secretKey.isNullOrEmpty()) {
            context.onError(SpeechStatusCode.ERROR_PARAMS.code, "appKey and secretKey are required")
            return
        }
        SpeechAsrController.init(appKey, secretKey)
        context.onSuccess(null)
    }

    @MsiApiMethod(name = "startRecognize", scope = SCOPE, request = AsrStartParam::class, response = AsrStartResult::class)
    fun startRecognize(param: AsrStartParam, context: MsiContext) {
        val appKey = param.appKey
        val activity = context.getActivity()
        // A page activity is required because the controller is started with it.
        if (appKey.isNullOrEmpty() || activity == null) {
            context.onError(SpeechStatusCode.ERROR_PARAMS.code, "appKey and a page are required")
            return
        }
        val config = AsrConfig()
        // Only "opus" changes the format; any other value, or none, keeps AsrConfig's default.
        if (param.audioFormat == "opus") {
            config.audioFormat = AsrConfig.AudioFormat.OPUS
        }
        // A missing scene token is passed as an empty string.
        val sessionId = SpeechAsrController.start(activity, appKey, param.sceneToken ?: "", config, object : RecogCallback {
            override fun start(audioId: String) = send(AsrEvent("start", audioId))

            // Volume updates are not forwarded to the page.
            override fun onVoiceDBSize(voiceDBSize: Double) {
            }

            // Partial and final results carry the text and res_index, while code and message stay
            // at 0 and null.
            override fun tempResult(audioId: String, result: RecogResult) =
                send(AsrEvent("tempResult", audioId, result.text, result.res_index))

            override fun success(audioId: String, result: RecogResult) =
                send(AsrEvent("success", audioId, result.text, result.res_index))

            // Failures carry code and message, while text stays null and resIndex 0.
            override fun failed(audioId: String, code: Int, message: String) =
                send(AsrEvent("failed", audioId, code = code, message = message))

            override fun onOvertimeClose(audioId: String) = send(AsrEvent("overtimeClose", audioId))

            private fun send(event: AsrEvent) {
                // Every event goes to scope speechAsr under the name onRecognize, with no extra
                // options.
                context.dispatchEvent(SCOPE, EVENT, event, null)
            }
        })
        // This reply does not wait for any recognition event.
        context.onSuccess(AsrStartResult(sessionId))
    }

    @MsiApiMethod(name = "endRecognize", scope = SCOPE)
    fun endRecognize(context: MsiContext) {
        // A false result from stop() is reported as "not recognizing".
        if (SpeechAsrController.stop()) {
            context.onSuccess(null)
        } else {
            context.onError(SpeechStatusCode.OTHER_ERROR.code, "not recognizing")
        }
    }

    @MsiApiMethod(name = "getSpeechSDKInfo", scope = SCOPE, response = AsrSdkInfo::class)
    fun getSpeechSDKInfo(context: MsiContext) {
        context.onSuccess(AsrSdkInfo(SpeechAsrController.SDK_VERSION))
    }
}
