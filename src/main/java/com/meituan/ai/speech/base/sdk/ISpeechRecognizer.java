/*
 * start opens a session that recognize feeds with 16-bit samples and end closes. In
 * SpeechRecognizer, audio given without a session or after end is dropped.
 */
package com.meituan.ai.speech.base.sdk;

import android.content.Context;

/** A recognizer fed with PCM audio: start a session, pass audio frames, end it. */
public interface ISpeechRecognizer {
    void start(Context context, String appKey, String sessionId, AsrConfig config, RecogCallback callback);

    void recognize(Context context, short[] pcm);

    void end(Context context);
}
