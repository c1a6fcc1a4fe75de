/*
 * Adds explicit sizing and per-frame rendering to the base renderer contract.
 */
package com.meituan.elsa.effect.render;

import com.meituan.elsa.bean.egl.EglDimensions;

public interface EffectRenderer extends BaseEffectRenderer {

  int resize(int width, int height);

  EglDimensions render(int frameIndex);
}
