/*
 * An animated image decoder that also exposes its current Bitmap and keeps a source hash id that
 * can be set and read.
 */
package com.dianping.imagemanager.animated;

import android.graphics.Bitmap;

import com.dianping.animated.base.AnimatedImageDecoder;

public interface AnimatedDecoderSource extends AnimatedImageDecoder {
    public Bitmap getCurrentBitmap();

    public void setSource(String hashId);

    public String getSource();
}
