package com.meituan.android.msi.video.event;

/** Data of the video.bindloadedmetadata event. */
public class LoadedMetadataEvent {
    public int width;
    public int height;
    public float duration;
}
