/*
 * Runs one microphone capture session on a worker thread, feeding PCM frames to a speech
 * recognizer until the shared isRecording flag is cleared. run() creates and checks the audio
 * recorder, starts it together with the recognizer, then loops reading frames and forwards each
 * frame to both the recognizer and taskCallback. Errors, recognizer failures, an optional overtime
 * auto-stop and outside calls to setRecording(false) all end the loop through that one
 * AtomicBoolean. Cleanup then ends recognition and stops and releases the recorder before
 * onTaskEnd. A caller must set the flag to true before run() starts, or the task ends at once.
 */
package com.meituan.ai.speech.sdk.record

import android.content.Context
import android.media.AudioRecord
import android.support.annotation.Keep
import com.meituan.ai.speech.base.net.base.SpeechStatusCode
import com.meituan.ai.speech.base.net.data.RecogResult
import com.meituan.ai.speech.base.privacy.PrivacySceneUtils
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.base.sdk.ISpeechRecognizer
import com.meituan.ai.speech.base.sdk.RecogCallback
import com.meituan.ai.speech.sdk.utils.ASRLog
import com.meituan.ai.speech.sdk.utils.AsrLingxiReport
import java.util.concurrent.atomic.AtomicBoolean

@Keep
class SpeechRecordTask : Runnable {

    companion object {
        const val TAG: String = "SpeechRecordTask"
        /**
         * Samples per read, in shorts; for example, at 16 kHz mono, 320 samples span 20 ms.
         */
        const val FRAME_SIZE: Int = 320
    }

    @JvmField
    var context: Context
    @JvmField
    var speechRecognizer: ISpeechRecognizer
    @JvmField
    var appKey: String
    @JvmField
    var sessionId: String
    @JvmField
    var asrConfig: AsrConfig
    @JvmField
    var recordConfig: RecordConfig
    @JvmField
    var taskCallback: RecordTaskCallback
    @JvmField
    var recogCallback: RecogCallback
    /**
     * Shared with other threads: clearing it from outside is how recording is stopped, and every
     * error path inside run() clears it too.
     */
    @JvmField
    var isRecording: AtomicBoolean

    constructor(context: Context,
                speechRecognizer: ISpeechRecognizer,
                appKey: String,
                sessionId: String,
                asrConfig: AsrConfig,
                recordConfig: RecordConfig,
                recogCallback: RecogCallback,
                taskCallback: RecordTaskCallback) {
        this.context = context
        this.speechRecognizer = speechRecognizer
        this.appKey = appKey
        this.sessionId = sessionId
        this.asrConfig = asrConfig
        this.recordConfig = recordConfig
        this.recogCallback = recogCallback
        this.taskCallback = taskCallback
        this.isRecording = AtomicBoolean(false)
    }

    /**
     * Reports under sessionId rather than an audio id; with a null exception the message ends in
     * "--null", because Kotlin prints a null in a string template as "null".
     */
    private fun handleError(errMsg: String, e: Exception?) {
        AsrLingxiReport.failEventReport(appKey, sessionId, SpeechStatusCode.ERROR_RECORD.code, errMsg + "--" + e?.message,
            asrConfig.audioFormat.value)

        recogCallback.failed(sessionId, SpeechStatusCode.ERROR_RECORD.code, "${errMsg}--${e?.message}")
    }

    override fun run() {
        // No recorder has been created yet here, so ending early needs no cleanup.
        if (!isRecording.get()) {
            taskCallback.onTaskEnd()
            return
        }

        taskCallback.onTaskStart()

        try {
            // The recorder is created with five times the platform minimum buffer; for example, a
            // minimum of 1280 bytes gives 6400.
            val recBufSize =
                AudioRecord.getMinBufferSize(recordConfig.frequency, recordConfig.audioChannel,
                    recordConfig.audioEncode)

            ASRLog.reportLogan("$TAG: recBufSize:$recBufSize")

            val start: Long = System.currentTimeMillis()

            PrivacySceneUtils.createMtAudioRecord(
                recordConfig.privacySceneToken,
                recordConfig.audioSource,
                recordConfig.frequency,
                recordConfig.audioChannel,
                recordConfig.audioEncode,
                recBufSize * 5
            )

            ASRLog.reportLogan("$TAG: createRecordTime:${System.currentTimeMillis() - start}")
        } catch (e: Exception) {
            isRecording.set(false)
            handleError("初始化录音error", e)
            taskCallback.onTaskEnd()
            return
        }

        // Creation can return without throwing yet leave the recorder uninitialized, so it is
        // checked before any start or read.
        if (!PrivacySceneUtils.checkInitMtAudioRecord()) {
            isRecording.set(false)
            handleError("AudioRecord没有初始化", null)
            taskCallback.onTaskEnd()
            return
        }

        // Set only from the recognizer's start callback, so end() is later called only for a
        // recognition that actually began.
        var isRecogStart = false

        // The flag is checked again because another thread may have cleared it while the recorder
        // was being set up.
        if (isRecording.get()) {
            try {
                ASRLog.reportLogan("$TAG: startMtAudioRecord start")
                PrivacySceneUtils.startMtAudioRecord()
                ASRLog.reportLogan("$TAG: startMtAudioRecord end")
                speechRecognizer.start(context, appKey, sessionId, asrConfig, object : RecogCallback {
                    override fun start(audioId: String) {
                        isRecogStart = true
                        recogCallback.start(audioId)
                    }

                    override fun onVoiceDBSize(voiceDBSize: Double) {
                        recogCallback.onVoiceDBSize(voiceDBSize)
                    }

                    override fun tempResult(audioId: String, result: RecogResult) {
                        recogCallback.tempResult(audioId, result)
                    }

                    override fun success(audioId: String, result: RecogResult) {
                        recogCallback.success(audioId, result)
                    }

                    override fun failed(audioId: String, code: Int, message: String) {
                        // Clearing both flags stops the read loop and keeps the cleanup code from
                        // calling end() on a failed recognition.
                        isRecording.set(false)
                        isRecogStart = false
                        AsrLingxiReport.failEventReport(appKey, sessionId, code, message,
                            asrConfig.audioFormat.value)
                        recogCallback.failed(audioId, code, message)
                    }

                    override fun onOvertimeClose(audioId: String) {
                        // When auto-stop is enabled, clearing the flag makes the read loop exit at
                        // its next check.
                        if (asrConfig.shouldAutoStopAfterOvertime) {
                            AsrLingxiReport.autoStopAfterOvertimeEventReport(appKey, sessionId, asrConfig.audioFormat.value)
                            isRecording.set(false)
                            taskCallback.onTaskEnd()
                        }

                        recogCallback.onOvertimeClose(audioId)
                    }
                })
            } catch (e: Exception) {
                isRecording.set(false)
                handleError("开启录音error", e)
            }
        }

        // Becomes true once any read succeeds, so the final end-of-stream callback fires only if
        // audio was delivered.
        var isOpenRecog = false
        // One buffer is reused for every read, so a consumer that keeps the array sees it
        // overwritten by the next frame.
        val frame = ShortArray(FRAME_SIZE)
        while (isRecording.get()) {
            var readSize = 0
            try {
                readSize = PrivacySceneUtils.readMtAudioRecord(frame, 0, FRAME_SIZE)
            } catch (e: Exception) {
                isRecording.set(false)
                handleError("录音error", e)
                // The flag is already false, so continue re-tests it and leaves the loop.
                continue
            }

            // Only this error code is skipped without stopping; the loop just reads again.
            if (AudioRecord.ERROR_INVALID_OPERATION == readSize) {
                continue
            }
            isOpenRecog = true

            // 发送识别数据
            try {
                // A full frame is passed as is; a short read, say 200 samples, is passed as a copy
                // of just the first 200.
                if (readSize == FRAME_SIZE) {
                    speechRecognizer.recognize(context, frame)
                } else {
                    speechRecognizer.recognize(context, frame.copyOf(readSize))
                }

                // The full buffer is passed with readSize, so the receiver must use only the first
                // readSize samples.
                taskCallback.onReceiveAudioData(frame, readSize, false)
            } catch (e: Exception) {
                isRecording.set(false)
                handleError("录音error", e)
            }
        }

        // The flag is cleared here because the loop can also end from an outside stop.
        isRecording.set(false)

        if (isRecogStart) {
            try {
                // A failure here is only logged, so the recorder is still stopped and released
                // below.
                speechRecognizer.end(context)

                if (isOpenRecog) {
                    taskCallback.onReceiveAudioData(null, 0, true)
                }
            } catch (e: Exception) {
                ASRLog.reportLogan("$TAG: end recognition error: ${e.message}")
            }
        }

        try {
            // Stop and release run only if the recorder was initialized, and each step's time is
            // logged.
            if (PrivacySceneUtils.checkInitMtAudioRecord()) {
                val start: Long = System.currentTimeMillis()
                PrivacySceneUtils.stopMtAudioRecord()
                val stopTime: Long = System.currentTimeMillis()

                ASRLog.reportLogan("$TAG: stopMtAudioRecord duration:${stopTime - start}")

                PrivacySceneUtils.releaseMtAudioRecord()
                val endTime: Long = System.currentTimeMillis()

                ASRLog.reportLogan("$TAG: releaseMtAudioRecord duration:${endTime - stopTime}")
            }
        } catch (e: Exception) {
            handleError("停止录音error", e)
        }

        // Runs on every path that reaches the end of run(), including after an error in recording
        // or in stopping.
        taskCallback.onTaskEnd()
    }

    fun isRecording(): Boolean {
        return isRecording.get()
    }

    fun setRecording(recording: Boolean) {
        isRecording.set(recording)
    }
}
