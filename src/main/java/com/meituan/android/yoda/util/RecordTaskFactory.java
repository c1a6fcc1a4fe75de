/*
 * Binds the encoder and the output path into a Runnable. encodeLoop runs only when some thread
 * executes it.
 */
package com.meituan.android.yoda.util;

/** The encoder's record thread body: encodes the written frames into the output file. */
public final class RecordTaskFactory {
    public static Runnable create(VideoEncoder encoder, String output) {
        return () -> VideoEncoder.encodeLoop(encoder, output);
    }
}
