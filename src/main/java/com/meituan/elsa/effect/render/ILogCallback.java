/*
 * Callback that receives log output as a tag, numeric level and message.
 */
package com.meituan.elsa.effect.render;

import android.support.annotation.Keep;

@Keep
public interface ILogCallback {
  void onLogCallback(String tag, float level, String message);
}
