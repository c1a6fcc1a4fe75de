/*
 * Declares a JavaScript-facing emitter with the same two methods as RCTEventEmitter, which
 * PressEvent can use in place of the dispatcher's emitter.
 */
package com.meituan.android.mrn.component.Touchable;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public interface MRNEventEmitter extends RCTEventEmitter {
    String TAG = "MRNEventEmitter";

    @Override
    void receiveEvent(final int viewTag, final String eventName, @Nullable final WritableMap event);

    @Override
    void receiveTouches(final String eventName,
                        final WritableArray touches,
                        final WritableArray changedIndices);
}
