/*
 * JavaScript module interface for page events, also extending LogMethodInvokeModule; every method
 * takes a data object and an int phase.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.jse.bridge.LogMethodInvokeModule;

public interface PageListener extends JavaScriptModule, LogMethodInvokeModule {

  void onTabItemTap(Object data, int phase);
  void onShare(Object data, int phase);
  void onResize(Object data, int phase);
  void onPrefetchData(Object data, int phase);
}
