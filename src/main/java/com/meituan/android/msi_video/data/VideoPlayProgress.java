/*
 * Plain floats; nothing here computes position from the two times.
 */
package com.meituan.android.msi_video.data;

/** Payload of video.onTimeUpdate: times in seconds and the played fraction. */
public class VideoPlayProgress {
    public float currentTime;
    public float duration;
    public float position;
}
