/*
 * True only when an active session exists and reports itself available; otherwise false.
 */
package com.meituan.ai.speech.sdk

/**
 * 判断指定会话是否仍处于可用状态。
 */
internal class SpeechRecognizerSessionAvailability(
    private val recognizer: SpeechRecognizer,
) : (String) -> Boolean {

override operator fun invoke(sessionId: String): Boolean {
        return recognizer.findActiveSession(sessionId)?.isAvailable() == true
    }

}
