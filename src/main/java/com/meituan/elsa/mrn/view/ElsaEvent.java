/*
 * Carries one React Native event for an Elsa view. create builds it from an event type and an
 * optional payload, and binds it to the given id through init; getViewTag later returns that id.
 * dispatch then hands the type's event name and the payload to the JS emitter.
 */
package com.meituan.elsa.mrn.view;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public  class ElsaEvent extends Event<ElsaEvent> {
    public WritableMap payload;

    public ElsaEventType type;

    public static ElsaEvent create(int surfaceId, ElsaEventType type, @Nullable WritableMap payload) {
       ElsaEvent event = new ElsaEvent(type, payload);
        event.init(surfaceId);
        return event;
    }

    public ElsaEvent(ElsaEventType type, WritableMap payload) {
        super();
        this.type = type;
        this.payload = payload;
    }

    @Override
    public boolean canCoalesce() {
        // Returning false keeps every event separate, so repeated events of the same type are each
        // delivered rather than merged into one.
        return false;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // The name sent here must match a name exported by the view manager, or JS has no prop
        // registered to receive it.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), payload);
    }

    @Override
    public String getEventName() {
        return type.getEventName();
    }
}
