/*
 * Carries a named event with an optional parameter map from a native page view to JavaScript,
 * addressed by view tag; create builds and tags it in one step, and dispatch forwards the name and
 * params unchanged.
 */
package com.meituan.android.mrn.component.pageview;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class PageViewEvent extends Event<PageViewEvent> {
    public String name;
    public WritableMap params;

    public PageViewEvent(String eventName, WritableMap eventParams) {
        super();
        name = eventName;
        params = eventParams;
    }

    /**
     * Needed because the constructor leaves the tag unset, and init must run before the event is
     * dispatched.
     */
    public static PageViewEvent create(int tag, @NonNull String name, @Nullable WritableMap eventParams) {
        PageViewEvent pageViewEvent = new PageViewEvent(name, eventParams);
        pageViewEvent.init(tag);
        return pageViewEvent;
    }

    @Override
    public void dispatch(RCTEventEmitter rtcEventEmitter) {
        rtcEventEmitter.receiveEvent(getViewTag(), getEventName(), params);
    }

    @Override
    public String getEventName() {
        return name;
    }
}
