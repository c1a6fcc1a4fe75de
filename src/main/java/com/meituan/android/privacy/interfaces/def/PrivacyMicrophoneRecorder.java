/*
 * Wraps one AudioRecord built from the constructor's arguments and forwards each
 * MicrophoneRecorder call straight to it. AudioRecord's own call order therefore applies: check
 * getState, then start, read repeatedly, stop, and release last.
 */
package com.meituan.android.privacy.interfaces.def;

import android.annotation.SuppressLint;
import android.media.AudioRecord;

import com.meituan.android.privacy.interfaces.MicrophoneRecorder;

/** A MicrophoneRecorder over AudioRecord. */
@SuppressLint("MissingPermission")
public class PrivacyMicrophoneRecorder implements MicrophoneRecorder {
    private final AudioRecord record;

    /**
     * AudioRecord can finish construction uninitialized instead of throwing on unsupported
     * parameters. getState tells which, and starting an uninitialized record fails.
     */
    public PrivacyMicrophoneRecorder(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes) {
        this.record = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes);
    }

    @Override
    public void start() throws IllegalStateException {
        record.startRecording();
    }

    @Override
    public void stop() throws IllegalStateException {
        record.stop();
    }

    @Override
    public void release() {
        record.release();
    }

    /**
     * Both reads return AudioRecord's count of units read, or a negative error code.
     */
    @Override
    public int read(short[] audioData, int offsetInShorts, int sizeInShorts) {
        return record.read(audioData, offsetInShorts, sizeInShorts);
    }

    @Override
    public int readBytes(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        return record.read(audioData, offsetInBytes, sizeInBytes);
    }

    @Override
    public int getSessionId() {
        return record.getAudioSessionId();
    }

    @Override
    public int getState() {
        return record.getState();
    }
}
