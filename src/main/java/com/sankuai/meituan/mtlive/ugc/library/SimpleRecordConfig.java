/*
 * Mutable settings for a camera preview and recording: quality preset, watermark bitmap and
 * position, camera side, touch focus, duration bounds, and whether editing follows.
 */
package com.sankuai.meituan.mtlive.ugc.library;

import android.graphics.Bitmap;

/** Recording settings: quality preset, watermark, camera and duration limits (ms). */
public class SimpleRecordConfig {
    public int videoQuality;
    public Bitmap watermark;
    public float watermarkX;
    public float watermarkY;
    public boolean isFront;
    public boolean touchFocus;
    public int minDuration;
    public int maxDuration;
    public boolean needEdit;
}
