/*
 * An onPress event for one view tag. When dispatched, it sends a copy of its payload either
 * through the MRNEventEmitter JS module or through the emitter the dispatcher supplies.
 */
package com.meituan.android.mrn.component.Touchable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class PressEvent extends Event<PressEvent> {
    public WritableMap eventData;
    public ReactContext reactContext;
    public boolean useJsModule;

    public PressEvent(int viewTag, WritableMap eventData, ReactContext reactContext, boolean useJsModule) {
        super(viewTag);
        this.eventData = eventData;
        this.reactContext = reactContext;
        this.useJsModule = useJsModule;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap params = Arguments.createMap();
        // Merging into a new map leaves eventData untouched across dispatches. A null payload
        // sends an empty map.
        if (this.eventData != null) {
            params.merge(this.eventData);
        }

        // When the flag is true, the supplied emitter is bypassed and reactContext must be
        // non-null.
        if (this.useJsModule) {
            reactContext.getJSModule(MRNEventEmitter.class).receiveEvent(getViewTag(), getEventName(), params);
        } else {
            rctEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
        }
    }

    @Override
    public String getEventName() {
        return "onPress";
    }
}
