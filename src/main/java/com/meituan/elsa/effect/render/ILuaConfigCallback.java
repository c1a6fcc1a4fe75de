/*
 * Callback that is handed a configuration string through onGetLuaConfig.
 */
package com.meituan.elsa.effect.render;

import android.support.annotation.Keep;

@Keep
public interface ILuaConfigCallback {
  void onGetLuaConfig(String config);
}
