/*
 * Returns a Runnable that calls VideoEncoder.runDataWriter with the given encoder when a thread
 * runs it.
 */
package com.meituan.android.yoda.util;

/** The encoder's data-writer thread body: moves queued frames into its temp file. */
public final class WriteTaskFactory {
    public static Runnable create(VideoEncoder encoder) {
        return () -> VideoEncoder.runDataWriter(encoder);
    }
}
