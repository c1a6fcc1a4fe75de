/*
 * Describes a frame codec: getFrameSize samples go into each encodeFrame call, each frame lasts
 * getFrameDurationMs, and start and destroy hooks surround encoding.
 */
package com.meituan.ai.speech.base.processor.codec;

/** Encodes fixed-size PCM frames into a compressed audio format (such as opus). */
public interface IFrameAudioEncoder {
    String getAudioFormat();

    int getSampleRate();

    int getChannelCount();

    /** Duration of one frame in milliseconds. */
    float getFrameDurationMs();

    /** Samples in one PCM frame. */
    int getFrameSize();

    void onStart();

    byte[] encodeFrame(short[] pcm);

    void onDestroy();
}
