/*
 * In SpeechRecognizer, audioId is the session id, onVoiceDBSize gets one level per recognize call,
 * and success or failed comes only after the session has ended.
 */
package com.meituan.ai.speech.base.sdk;

import com.meituan.ai.speech.base.net.data.RecogResult;

/** Events of one recognition session. */
public interface RecogCallback {
    void start(String audioId);

    void onVoiceDBSize(double voiceDBSize);

    void tempResult(String audioId, RecogResult result);

    void success(String audioId, RecogResult result);

    void failed(String audioId, int code, String message);

    void onOvertimeClose(String audioId);
}
