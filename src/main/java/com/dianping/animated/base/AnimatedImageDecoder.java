/*
 * Declares a decoder for animated images: decode takes raw bytes and returns an int, and the other
 * methods give loop count, frame count, status, size and a frame Bitmap, or recycle, clear or
 * reset it.
 */
package com.dianping.animated.base;

import android.graphics.Bitmap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// 图像解码器的接口
public interface AnimatedImageDecoder {

    int decode(byte[] data);

    int getLoopCount();

    int getFrameCount();

    int getStatus();

    int getWidth();

    int getHeight();

    Bitmap getFrame();

    void recycle();

    void clear();

    void reset();

    @Retention(RetentionPolicy.SOURCE)
    @interface AnimatedImageDecodeStatus {

    }

}
