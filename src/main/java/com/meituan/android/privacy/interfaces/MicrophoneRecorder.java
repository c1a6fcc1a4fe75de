/*
 * Declares an audio recording wrapper tied to the Microphone group. It offers start, stop and
 * release, reads into short or byte buffers, and session and state queries.
 */
package com.meituan.android.privacy.interfaces;

import android.support.annotation.NonNull;

@RequiresPermission("Microphone")
public interface MicrophoneRecorder {

    void start() throws IllegalStateException;

    /**
     * 停止录音
     */
    void stop() throws IllegalStateException;

    /**
     * 释放录音资源
     */
    void release();

    /**
     * read fills shorts and readBytes fills bytes, with the offset and size counted in those same
     * units.
     */
    int read(@NonNull short[] audioData, int offsetInShorts, int sizeInShorts);

    int readBytes(byte[] audioData, int offsetInBytes, int sizeInBytes);

    int getSessionId();

    /**
     * 得到录音的状态
     *
     * @return 录音的状态
     */
    int getState();
}
