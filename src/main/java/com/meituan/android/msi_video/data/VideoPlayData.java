/*
 * startTime stays zero until the sender fills it in.
 */
package com.meituan.android.msi_video.data;

/** Payload of video.onPlay: when playback started (ms since epoch). */
public class VideoPlayData {
    public long startTime;
}
