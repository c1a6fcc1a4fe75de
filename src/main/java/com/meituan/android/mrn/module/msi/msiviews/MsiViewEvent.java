/*
 * A React event that delivers a payload to the view identified by a tag, under a name rewritten to
 * React's top-prefixed form. The constructor normalizes the name once, and dispatch hands the tag,
 * name and payload to the emitter.
 */
package com.meituan.android.mrn.module.msi.msiviews;

import android.text.TextUtils;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class MsiViewEvent extends Event<MsiViewEvent> {
    public String eventName;
    public int viewTag;
    public WritableMap payload;

    public final String normalizeEventName(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return eventName;
        }

        // onChange becomes topChange and tap becomes topTap. A name that already starts with top
        // passes through unchanged, as does an empty or null name.
        if (eventName.startsWith("on")) {
            eventName = eventName.replaceFirst("on", "top");
        } else if (!eventName.startsWith("top")) {
            String c = eventName.substring(0, 1);
            String others = eventName.substring(1);
            eventName = "top" + c.toUpperCase() + others;
        }
        return eventName;
    }

    public MsiViewEvent(String eventName, int viewTag, WritableMap payload) {
        super(viewTag);
        this.eventName = normalizeEventName(eventName);
        this.viewTag = viewTag;
        this.payload = payload;
    }

    @Override
    public String getEventName() {
        return this.eventName;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        rctEventEmitter.receiveEvent(this.viewTag, this.eventName, this.payload);
    }
}
