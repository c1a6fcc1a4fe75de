/*
 * Declares the JavaScript module that native view events are sent to. receiveEvent delivers one
 * event by target tag, type and name, with an optional payload and, in one overload, the source
 * View. receiveTouches delivers touch arrays for a page whose id getPageId supplies.
 */
package com.meituan.msc.uimanager.events;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.msc.jse.bridge.JavaScriptModule;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.jse.common.annotations.DoNotStrip;

/**
 * JS module interface - view system events should be "sent" to
 */
@DoNotStrip
public interface RCTEventEmitter extends JavaScriptModule {
  void receiveEvent(
      int targetTag,
      int eventType,
      String eventName,
      @Nullable WritableMap params);

  /**
   * Same as the four-argument form but also passes the View that produced the event.
   */
  void receiveEvent(
      int targetTag,
      int eventType,
      String eventName,
      @Nullable WritableMap event,
      View view);
  int getPageId();

  void receiveTouches(
      int pageId,
      String eventName,
      WritableArray touches,
      WritableArray changedIndices,
      boolean hasBugTest);
}
