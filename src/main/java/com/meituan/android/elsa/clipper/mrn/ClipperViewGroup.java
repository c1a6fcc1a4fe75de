/*
 * Same event path as ClipperView, but the context is fixed at construction.
 */
package com.meituan.android.elsa.clipper.mrn;

import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * 可容纳RN子View的云编辑View基类，回调通过RCTEventEmitter发回JS
 */
public class ClipperViewGroup extends FrameLayout {
    public final ReactContext reactContext;

    public ClipperViewGroup(@NonNull ReactContext context) {
        super(context);
        reactContext = context;
    }

    public void sendCallback(String eventName, WritableMap params) {
        // Events are keyed by getId(), the view's React tag.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, params);
    }
}
