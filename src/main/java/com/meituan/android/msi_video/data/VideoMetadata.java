/*
 * Plain holder with no logic; all three fields stay zero until they are set.
 */
package com.meituan.android.msi_video.data;

/** Payload of video.onLoadedMetadata: frame size in pixels and duration in seconds. */
public class VideoMetadata {
    public int width;
    public int height;
    public float duration;
}
