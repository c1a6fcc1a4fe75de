/*
 * Bytes enter through writeBytes and leave through readBytes. Both methods are synchronized over
 * one growable byte array whose front always holds the oldest data.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

import java.util.Arrays;

/**
 * Regroups 16-bit PCM from the microphone into encoder frames of 1024 samples per channel. With a
 * speed scale other than 1 the audio is resampled on the way in (scale 2 keeps every second sample).
 */
public class PcmFrameBuffer {
    private final int frameBytes;
    private final int sampleBytes;
    private float scale = 1f;
    private double readPosition;
    private byte[] data = new byte[8192];
    private int size;

    public PcmFrameBuffer(int sampleRate, int channelCount) {
        // One sample here spans all channels at 2 bytes each; stereo gives 4-byte samples and
        // 4096-byte frames.
        sampleBytes = 2 * Math.max(1, channelCount);
        frameBytes = 1024 * sampleBytes;
    }

    public void setProcessingConfig(float scale) {
        this.scale = scale > 0 ? scale : 1f;
    }

    public synchronized void writeBytes(byte[] pcm, int len) {
        // Bytes past the last whole sample in len are dropped.
        int samples = len / sampleBytes;
        // readPosition keeps its fraction between calls; for example, scale 2 over 1000 samples
        // copies indices 0, 2, …, 998 (500 samples) and carries 0 into the next call.
        for (; readPosition < samples; readPosition += scale) {
            int from = (int) readPosition * sampleBytes;
            if (size + sampleBytes > data.length) {
                data = Arrays.copyOf(data, data.length * 2);
            }
            System.arraycopy(pcm, from, data, size, sampleBytes);
            size += sampleBytes;
        }
        readPosition -= samples;
    }

    /** Copies one whole frame into out and returns its length; 0 while less than a frame is buffered. */
    public synchronized int readBytes(byte[] out, int max) {
        int len = Math.min(frameBytes, Math.min(max, out.length));
        // A smaller max or out yields a shorter chunk, trimmed down to whole samples.
        len -= len % sampleBytes;
        if (len <= 0 || size < len) {
            return 0;
        }
        System.arraycopy(data, 0, out, 0, len);
        System.arraycopy(data, len, data, 0, size - len);
        size -= len;
        return len;
    }
}
