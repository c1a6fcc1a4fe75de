package com.meituan.android.msi.video.param;

/** Argument of a VideoContext call: key under which the player is kept for reuse. */
public class SavePlayerParam {
    public String key;
}
