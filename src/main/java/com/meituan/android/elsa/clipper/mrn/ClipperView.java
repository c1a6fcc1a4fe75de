/*
 * Base FrameLayout that keeps a ReactContext and sends named events to JS for its own view.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 云编辑RN View基类，事件通过RCTEventEmitter发回JS
 */
public class ClipperView extends FrameLayout {
    public ReactContext reactContext;

    public ClipperView(@NonNull ReactContext context) {
        super(context);
        reactContext = context;
    }

    public void setReactContext(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    public void sendEvent(String eventName, WritableMap params) {
        // getId() is the React view tag, so JS receives the event on this view's component;
        // replacing the context redirects later events.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, params);
    }
}
