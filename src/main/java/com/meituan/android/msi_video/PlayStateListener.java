/*
 * A single callback: an int event code with an untyped payload object.
 */
package com.meituan.android.msi_video;

/** Receives the video view's play events (codes as in MsiVideoEventHandler) with their payload. */
public interface PlayStateListener {
    void onPlayEvent(int what, Object extra);
}
