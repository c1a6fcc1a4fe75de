/*
 * Carries a blur status change from a native view to JavaScript as a React Native UI event. create
 * binds the event to a view tag through init. When the event is dispatched, its name comes from
 * the BlurEventType, and the payload map, which may be null, is sent under that tag.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class BlurReadyEvent extends Event<BlurReadyEvent> {

  public WritableMap payload;
  public BlurEventType type;

  public static BlurReadyEvent create(int viewTag, BlurEventType type, @Nullable WritableMap data) {
    BlurReadyEvent event = new BlurReadyEvent(type, data);
    event.init(viewTag);
    return event;
  }

  public BlurReadyEvent(BlurEventType type, WritableMap payload) {
    this.type = type;
    this.payload = payload;
  }

  @Override
  public String getEventName() {
    return type.getEventName();
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), payload);
  }
}
