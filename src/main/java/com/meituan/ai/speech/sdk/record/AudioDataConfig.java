/*
 * Describes audio supplied by the caller. The only constructor sets both fields, so the format
 * name and channel count are exactly what the caller passed, including null.
 */
package com.meituan.ai.speech.sdk.record;

/** Format of audio handed in for sentence recognition: format name and channel count. */
public class AudioDataConfig {
    public String audioFormat = "pcm";
    public int audioChannel = 1;

    public AudioDataConfig(String audioFormat, int audioChannel) {
        this.audioFormat = audioFormat;
        this.audioChannel = audioChannel;
    }
}
