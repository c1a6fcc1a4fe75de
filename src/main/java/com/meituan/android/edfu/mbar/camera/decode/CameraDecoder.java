/*
 * Declares a camera frame decoder with a start, decode and stop lifecycle, plus a running check
 * and resource release.
 */
package com.meituan.android.edfu.mbar.camera.decode;

import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

/**
 * decodeFrame takes non-null frame bytes plus size, mirror flag, clip rectangle and a RawImage.
 */
public interface CameraDecoder {

    /**
     * 开始解码
     */
    void start();

    /**
     * 解码一帧
     */
    void decodeFrame(@NonNull byte[] data, int width, int height, boolean needMirror, Rect clipRect,
                     RawImage rawImage);

    /**
     * 停止解码
     */
    void stop();

    /**
     * 解码器是否正在运行
     *
     * @return 是否正在运行中
     */
    boolean isRunning();

    /**
     * 释放资源
     */
    void release();
}
