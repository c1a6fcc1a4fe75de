/*
 * Callback that receives a list of frames as bitmaps once they are ready.
 */
package com.sankuai.waimai.ugc.creator.component;

import android.graphics.Bitmap;

import java.util.List;

public interface FrameListener {
    void onFramesReady(List<Bitmap> frameList);
}
