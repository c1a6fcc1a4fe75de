/*
 * Holds a start time, a speed scale and audio format values. The two prepare overloads do
 * different things, and only start() turns the clock on.
 */
package com.meituan.android.elsa.clipper.encoder.avs;

/**
 * Clock of a recording. Presentation times run from start() and are divided by the speed scale,
 * so a scale of 2 records at double speed; the scale is also the audio processing setting.
 */
public class AudioSource {
    private float scale = 1f;
    private volatile long startNs;
    private volatile boolean started;
    public int sampleRate;
    public int channelCount;
    public int bufferSize;

    /**
     * A zero or negative scale falls back to 1.
     */
    public void setup(float scale) {
        this.scale = scale > 0 ? scale : 1f;
    }

    public void prepare() {
        started = false;
        startNs = 0;
    }

    public void prepare(int sampleRate, int channelCount, int bufferSize) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bufferSize = bufferSize;
    }

    public void start() {
        startNs = System.nanoTime();
        started = true;
    }

    public void stop() {
        started = false;
    }

    public void release() {
        started = false;
    }

    public long getPresentationTimeNs() {
        // Multiplies the microsecond value back up, so any sub-microsecond precision is lost.
        return getPresentationTimeUs(System.nanoTime()) * 1000L;
    }

    public long getPresentationTimeUs(long nanoTime) {
        // Example: 2 s after start with scale 2 gives (2,000,000,000 / 1000) / 2 = 1,000,000 µs;
        // before start or after stop the result is 0.
        return started ? (long) ((nanoTime - startNs) / 1000L / scale) : 0L;
    }

    public float getProcessingConfig() {
        return scale;
    }
}
