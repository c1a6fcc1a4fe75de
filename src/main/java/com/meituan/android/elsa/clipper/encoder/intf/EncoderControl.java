/*
 * Declares start, stop and release calls and a presentation-time setter for encoders.
 */
package com.meituan.android.elsa.clipper.encoder.intf;

public interface EncoderControl {
    void release();

    void setPresentationTimeUs(long presentationTimeUs);

    void start();

    void stop();
}
