package com.meituan.android.msi.video.param;

/** Argument of a VideoContext call: playback rate. */
public class PlayBackRateParam {
    public float rate;
}
