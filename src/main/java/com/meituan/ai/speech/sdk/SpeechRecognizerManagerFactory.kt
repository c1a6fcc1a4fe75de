/*
 * Builds a new SpeechRecognizer on every call.
 */
package com.meituan.ai.speech.sdk

/**
 * 创建 SpeechRecognizer 实例。
 */
internal object SpeechRecognizerManagerFactory : () -> SpeechRecognizer {

override operator fun invoke(): SpeechRecognizer {
        return SpeechRecognizer()
    }

}
