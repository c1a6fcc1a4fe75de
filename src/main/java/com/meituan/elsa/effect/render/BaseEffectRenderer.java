/*
 * Defines the lifecycle shared by the renderers: setup through init, setModel and addEffect, input
 * as named images, image buffers or textures, a face-detection callback, and release. In the
 * implementations shown, the int results are status codes such as 0 or -1.
 */
package com.meituan.elsa.effect.render;

import com.meituan.elsa.bean.config.ElsaInitConfig;
import com.meituan.elsa.bean.effect.ElsaEffectInfo;
import com.meituan.elsa.bean.effect.ElsaImageBuffer;
import com.meituan.elsa.bean.effect.ElsaModel;
import com.meituan.elsa.bean.egl.EglDimensions;

public interface BaseEffectRenderer {
  int init(ElsaInitConfig config);

  int setModel(ElsaModel model);

  int addEffect(ElsaEffectInfo effectInfo);

  void setImageWithName(String name, ElsaImageBuffer imageBuffer);

  void setImageBuffer(ElsaImageBuffer imageBuffer);

  void setTexture(EglDimensions texture);

  void setFaceCallback(IFaceDetectCallback callback);

  void release();
}
