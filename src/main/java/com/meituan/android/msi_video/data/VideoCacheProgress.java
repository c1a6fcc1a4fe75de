/*
 * A single int field; nothing here checks its range.
 */
package com.meituan.android.msi_video.data;

/** Payload of video.onProgress: buffered percentage. */
public class VideoCacheProgress {
    public int buffered;
}
