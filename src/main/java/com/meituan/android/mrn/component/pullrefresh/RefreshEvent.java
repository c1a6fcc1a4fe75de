/*
 * Sends an onRefresh event with an empty payload for a given view through the React event
 * dispatcher.
 */
package com.meituan.android.mrn.component.pullrefresh;

import android.view.View;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public final class RefreshEvent extends Event<RefreshEvent> {

    /**
     * The view's context must be a ReactContext, otherwise the cast throws; the view id serves as
     * the event's target tag.
     */
    public static void dispatchRefreshEvent(View view) {
        ((ReactContext) view.getContext())
                .getNativeModule(UIManagerModule.class)
                .getEventDispatcher()
                .dispatchEvent(new RefreshEvent(view.getId()));
    }

    public RefreshEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return "onRefresh";
    }

    @Override
    public void dispatch(RCTEventEmitter rtcEventEmitter) {
        // A fresh empty map is built on each dispatch, so JavaScript handlers receive no fields.
        WritableMap event = Arguments.createMap();
        rtcEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }
}
