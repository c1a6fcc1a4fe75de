/*
 * Re-sends a short-stream request snapshot through the recognizer, passing the fallback state
 * along unchanged, including a null state.
 */
package com.meituan.ai.speech.sdk

import com.meituan.ai.speech.sdk.model.ShortStreamRequestSnapshot
import com.meituan.ai.speech.sdk.net.ShortStreamFallbackCoordinator

/**
 * 按回退状态重新发送短流请求。
 */
internal class SpeechRecognizerFallbackSender(
    private val recognizer: SpeechRecognizer,
) : (ShortStreamRequestSnapshot, ShortStreamFallbackCoordinator.FallbackState?) -> Unit {

override operator fun invoke(
            snapshot: ShortStreamRequestSnapshot,
            state: ShortStreamFallbackCoordinator.FallbackState?,
        ) {
            recognizer.sendShortStreamRequest(snapshot, state)
        }

}
