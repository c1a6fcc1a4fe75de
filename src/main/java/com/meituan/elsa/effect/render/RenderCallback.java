/*
 * Receives render output in one of three forms: a SurfaceTexture, a Bitmap or a GL texture
 * description.
 */
package com.meituan.elsa.effect.render;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.meituan.elsa.bean.egl.EglDimensions;

public interface RenderCallback {

  void onSurfaceTexture(SurfaceTexture st);

  void onBitmap(Bitmap vulkanImage);

  void onGlTexture(EglDimensions dimensions);
}
