/*
 * Keeps at most one SpeechRecordTask in a volatile field guarded by the object's lock. start()
 * stops any current task, builds a new one with a fresh SpeechRecognizerManagerFactory and UUID
 * session id, publishes it and then runs it on a named thread. Both stop() and the task's end
 * callback clear the field, each only for the task it owns.
 */
package com.meituan.ai.speech.sdk

import android.content.Context
import com.meituan.ai.speech.base.sdk.AsrConfig
import com.meituan.ai.speech.base.sdk.RecogCallback
import com.meituan.ai.speech.sdk.record.RecordConfig
import com.meituan.ai.speech.sdk.record.RecordTaskCallback
import com.meituan.ai.speech.sdk.record.SpeechRecordTask
import java.util.UUID

/**
 * What the bridges (KNB speechAsr.* and the MSI speech_asr API) drive: registers app keys, and runs one recording
 * at a time: the microphone is read on its own thread and fed to a new SpeechRecognizer until stop().
 */
object SpeechAsrController {
    const val SDK_VERSION = "1.0.0"

    @Volatile
    private var task: SpeechRecordTask? = null

    fun init(appKey: String, secretKey: String) {
        SpeechRecognizer.registerAuth(appKey, secretKey)
    }

    /** Starts recording and recognition; returns the session id. A running recording is stopped first. */
    fun start(context: Context, appKey: String, sceneToken: String, config: AsrConfig, callback: RecogCallback): String {
        // Stopping first means two starts never record at once; the old task only gets
        // setRecording(false) here and ends on its own thread.
        stop()
        val sessionId = UUID.randomUUID().toString()
        val recordTask = SpeechRecordTask(
            context.applicationContext ?: context, SpeechRecognizerManagerFactory(), appKey, sessionId, config,
            RecordConfig(sceneToken), callback,
            object : RecordTaskCallback {
                override fun onTaskStart() {
                }

                override fun onReceiveAudioData(audioData: ShortArray?, len: Int, isVad: Boolean) {
                }

                override fun onTaskEnd() {
                    synchronized(this@SpeechAsrController) {
                        // Clears the field only if it still holds this session, so a task that
                        // ends late cannot remove a newer one started in the meantime.
                        if (task?.sessionId == sessionId) {
                            task = null
                        }
                    }
                }
            })
        // Marked as recording before the thread starts, so isRecording() is already true when
        // start() returns.
        recordTask.setRecording(true)
        synchronized(this) {
            task = recordTask
        }
        Thread(recordTask, "speech-record-$sessionId").start()
        return sessionId
    }

    /** Stops the running recording; its recognizer then sends the last packet. False when nothing was recording. */
    fun stop(): Boolean {
        // Takes and clears the task under the lock, so of two concurrent stops only one signals it
        // and the other returns false.
        val current = synchronized(this) {
            val t = task
            task = null
            t
        } ?: return false
        // Only signals the task; the recording thread ends it, and its onTaskEnd then finds the
        // field already cleared.
        current.setRecording(false)
        return true
    }

    fun isRecording(): Boolean = task?.isRecording() == true
}
