package com.meituan.android.msi.video.param;

/** Argument of a VideoContext call: whether the debug board is shown. */
public class DebugBoardParam {
    public boolean display;
}
