/*
 * Extends the base renderer contract with animation start and stop, attaching a GL view, and a
 * buffer-ready callback.
 */
package com.meituan.elsa.effect.render;

import com.meituan.elsa.effect.glview.ElsaEffectView;

public interface AnimatedEffectRenderer extends BaseEffectRenderer {
  void startAnimation();

  void stopAnimation();

  void setGlView(ElsaEffectView glView);

  void setBufferReadyCallback(ElsaEffectView.ImageBufferReadyCallback callback);
}
