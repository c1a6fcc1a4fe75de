/*
 * One process-wide instance wraps a single MediaMuxer that turns encoded samples into an MP4 file.
 * Calls must come in order: open(path), then setFormat once the encoder's output format is known,
 * then writeFrame for each sample, and finally release. Frames that arrive before setFormat, or
 * when no muxer is open, are dropped. The mutators are synchronized, so encoder threads and the
 * caller can share the instance.
 */
package com.meituan.android.yoda.util;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.meituan.android.yoda.monitor.log.YodaLogger;

import java.nio.ByteBuffer;

/** Writes the encoded video frames of one recording into an MP4 file. */
public class OutputWriter {
    private static final String TAG = "OutputWriter";
    private static final OutputWriter INSTANCE = new OutputWriter();

    private MediaMuxer muxer;
    /**
     * Track index returned by addTrack. It is -1 when no track has been added since the last
     * release.
     */
    private int videoTrack = -1;
    /**
     * volatile so that isFormatReady can be polled without taking the lock.
     */
    private volatile boolean formatReady;

    public static OutputWriter getInstance() {
        return INSTANCE;
    }

    public synchronized void open(String path) {
        // Releasing first means a second open finishes and closes the earlier file instead of
        // keeping two muxers.
        release();
        // If construction fails, muxer stays null and every later call returns without doing
        // anything until the next open.
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            YodaLogger.log(TAG, "open failed: " + e.getMessage(), true);
        }
    }

    /** The track's format is taken once; the file is started with it. */
    public synchronized void setFormat(MediaFormat format, boolean video) {
        // Only the first format after open is used. Later calls, and calls with no open muxer, do
        // nothing.
        if (muxer == null || formatReady) {
            return;
        }
        videoTrack = muxer.addTrack(format);
        // start must come after addTrack because MediaMuxer accepts no tracks once started, so the
        // file holds exactly one track.
        muxer.start();
        formatReady = true;
    }

    public boolean isFormatReady() {
        return formatReady;
    }

    public synchronized void writeFrame(ByteBuffer buffer, MediaCodec.BufferInfo info, boolean video) {
        if (muxer == null || !formatReady || buffer == null) {
            return;
        }
        muxer.writeSampleData(videoTrack, buffer, info);
    }

    public synchronized void release() {
        if (muxer != null) {
            try {
                // stop is only valid after start, and start happened only if a format was set. A
                // muxer opened but never given a format is just released.
                if (formatReady) {
                    muxer.stop();
                }
                muxer.release();
            } catch (Exception e) {
                YodaLogger.log(TAG, "release failed: " + e.getMessage(), true);
            }
            muxer = null;
        }
        videoTrack = -1;
        formatReady = false;
    }
}
