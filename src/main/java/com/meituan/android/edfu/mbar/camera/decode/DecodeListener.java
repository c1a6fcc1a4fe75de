package com.meituan.android.edfu.mbar.camera.decode;

import android.support.annotation.NonNull;

import com.meituan.android.edfu.mbar.camera.decode.impl.DecodeResult;
import com.meituan.android.edfu.mbar.camera.decode.impl.Decoder;

/**
 * Receives results from the decoder, and the decoder itself is handed over through setDecoder.
 */
public interface DecodeListener {

    /**
     * 解码成功
     *
     * @param result 解码结果
     */
    void onDecodeSuccess(@NonNull DecodeResult result);

    /**
     * 设置放大倍数
     *
     * @param zoomLevel 放大倍数
     */
    void setZoomLevel(float zoomLevel);

    /**
     * 解码开始
     */
    void onDecodeStart();

    /**
     * 设置可用的解码器
     *
     * @param decoder 解码器
     */
    void setDecoder(@NonNull Decoder decoder);
}
