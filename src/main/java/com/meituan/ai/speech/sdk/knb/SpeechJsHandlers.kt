/*
 * Bridges web-page calls to the speech recognizer. Each handler reads its arguments from the
 * argsJson of jsBean(), calls SpeechAsrController, and answers through jsCallback or
 * jsCallbackError. The handlers keep no state of their own, so the call order comes from the
 * controller: init registers the key, startRecognize opens a session, and endRecognize only stops
 * it. The final result of a session still arrives on the start handler's callback. Recognition
 * events become JSON objects with a status field, so one page callback can tell progress events
 * from the end.
 */
package com.meituan.ai.speech.sdk.knb

import com.dianping.titans.js.jshandler.BaseJsHandler
import com.meituan.ai.speech.base.net.base.SpeechStatusCode
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.base.sdk.RecogCallback
import com.meituan.ai.speech.sdk.SpeechAsrController
import org.json.JSONObject

/** speechAsr.init {appKey, secretKey}: registers the app key for recognition. */
class JsInitSpeechRecognizerHandler : BaseJsHandler() {
    override fun exec() {
        // A missing bean or args object yields null here, and orEmpty below turns it into an empty
        // string, so one emptiness check covers both cases.
        val args = jsBean()?.argsJson
        val appKey = args?.optString("appKey").orEmpty()
        val secretKey = args?.optString("secretKey").orEmpty()
        if (appKey.isEmpty() || secretKey.isEmpty()) {
            jsCallbackError(SpeechStatusCode.ERROR_PARAMS.code, "appKey and secretKey are required")
            return
        }
        SpeechAsrController.init(appKey, secretKey)
        jsCallback()
    }
}

/**
 * speechAsr.startRecognize {appKey, sceneToken, audioFormat?}: starts recording; every event comes back through the
 * callback as status "action" with type start/volume/tempResult, and the end as status success (type success) or fail.
 */
class JsStartRecogHandler : BaseJsHandler() {
    override fun exec() {
        val args = jsBean()?.argsJson
        val appKey = args?.optString("appKey").orEmpty()
        val context = getContext()
        // A null context gets the same parameter error as a missing key, because recording cannot
        // start without a context.
        if (appKey.isEmpty() || context == null) {
            jsCallbackError(SpeechStatusCode.ERROR_PARAMS.code, "appKey is required")
            return
        }
        val config = AsrConfig()
        // Any value other than exactly "opus", including a missing key, keeps the AsrConfig
        // default format.
        if (args?.optString("audioFormat") == "opus") {
            config.audioFormat = AsrConfig.AudioFormat.OPUS
        }
        // getSceneToken() may return null, and the empty string is passed in that case.
        SpeechAsrController.start(context, appKey, getSceneToken() ?: "", config, object : RecogCallback {
            override fun start(audioId: String) = action("start", audioId, null)

            override fun onVoiceDBSize(voiceDBSize: Double) {
                // Volume events bypass toJson, so they carry only the decibel value and have no
                // sessionId.
                val data = JSONObject().put("status", "action").put("type", "volume").put("db", voiceDBSize)
                jsCallback(data)
            }

            override fun tempResult(audioId: String, result: RecogResult) = action("tempResult", audioId, result)

            override fun success(audioId: String, result: RecogResult) {
                // toJson builds the object with type success, and status is then set to success
                // instead of action, giving the page {type: success, status: success, sessionId,
                // text, resIndex, speechTime}.
                jsCallback(toJson("success", audioId, result).put("status", "success"))
            }

            // A failure goes out as an error callback with the SDK's code and message, not as a
            // JSON object with a status field.
            override fun failed(audioId: String, code: Int, message: String) = jsCallbackError(code, message)

            override fun onOvertimeClose(audioId: String) = action("overtimeClose", audioId, null)
        })
    }

    private fun action(type: String, audioId: String, result: RecogResult?) {
        jsCallback(toJson(type, audioId, result).put("status", "action"))
    }

    private fun toJson(type: String, audioId: String, result: RecogResult?): JSONObject {
        val json = JSONObject().put("type", type).put("sessionId", audioId)
        if (result != null) {
            // A null text is written as an empty string, so whenever a result is present the page
            // always receives a string.
            json.put("text", result.text ?: "").put("resIndex", result.res_index).put("speechTime", result.speech_time)
        }
        return json
    }
}

/** speechAsr.endRecognize: stops the recording; the final result arrives on the startRecognize callback. */
class JsStopRecogHandler : BaseJsHandler() {
    override fun exec() {
        // When stop() returns false, no session was running, and the page gets OTHER_ERROR.
        if (SpeechAsrController.stop()) {
            jsCallback()
        } else {
            jsCallbackError(SpeechStatusCode.OTHER_ERROR.code, "not recognizing")
        }
    }
}

/** speechAsr.getSpeechSDKInfo: the SDK version. */
class JsSDKInfoHandler : BaseJsHandler() {
    override fun exec() {
        jsCallback(JSONObject().put("version", SpeechAsrController.SDK_VERSION))
    }
}
