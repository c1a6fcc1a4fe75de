package com.meituan.android.elsa.clipper.encoder.intf;

import android.view.Surface;

/**
 * EglSurfaceBase 透出 surface 的接口
 * 提供外部预览用能力
 * 暴露编码后的 surface
 *
 */
public interface EncoderSurfaceProvider {
    /**
     * Returns the Surface that receives frames for encoding, which callers may also use for
     * preview.
     */
    Surface getSurface();
}
