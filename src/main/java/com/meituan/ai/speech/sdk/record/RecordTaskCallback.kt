/*
 * Receives a recording task's start, its audio chunks with length and isVad, and its end.
 */
package com.meituan.ai.speech.sdk.record

import android.support.annotation.Keep

@Keep
interface RecordTaskCallback {

    @Keep
    fun onTaskStart()

    @Keep
    fun onReceiveAudioData(audioData: ShortArray?, len: Int, isVad: Boolean)

    @Keep
    fun onTaskEnd()

}
