package com.meituan.android.msi.video.param;

/** Argument of a VideoContext call: screen direction (0, 90, -90). */
public class FullScreenParam {
    public int direction = -1;
}
