/*
 * Ends the recognizer's active session when a fallback request fails, reporting it under the
 * generic other-error code; if no active session matches the snapshot's id, it does nothing.
 */
package com.meituan.ai.speech.sdk

import com.meituan.ai.speech.base.net.base.SpeechStatusCode
import com.meituan.ai.speech.sdk.model.ShortStreamRequestSnapshot

/**
 * 回退请求失败时结束对应的活动会话。
 */
internal class SpeechRecognizerFallbackFailure(
    private val recognizer: SpeechRecognizer,
) : (ShortStreamRequestSnapshot, Throwable, String) -> Unit {

override operator fun invoke(
        snapshot: ShortStreamRequestSnapshot,
        throwable: Throwable,
        fallbackErrorMessage: String,
    ) {
    val context = recognizer.findActiveSession(
        snapshot.sessionId,
    ) ?: return
    recognizer.failSession(
        context = context,
        speechCode = SpeechStatusCode.OTHER_ERROR.code,
        message = "[Recog Data Request]${throwable.message ?: fallbackErrorMessage }",
        )
        }

}
