package com.meituan.android.msi.video.param;

/** Argument of a VideoContext call: position in seconds. */
public class SeekParam {
    public float position;
}
