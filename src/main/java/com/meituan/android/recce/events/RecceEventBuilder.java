/*
 * Every factory method ends in create, which returns an anonymous subclass capturing the name and
 * payload. Its name returns the name, and its data builds the JSON wrapper on each call. The forms
 * without a type argument use type 166; the rest take the type from the caller.
 */
package com.meituan.android.recce.events;

import com.google.gson.JsonObject;

/**
 * An event of one view for the page script: the view's tag, the event type code, and a name with
 * its payload, sent as {"name": name, "data": payload}. Type 166 is the generic view event.
 */
public abstract class RecceEventBuilder extends BaseEvent<RecceEventBuilder> {
    public static final int TYPE_VIEW_EVENT = 166;

    /**
     * Public and final, and also readable through getEventType.
     */
    public final int eventType;

    public RecceEventBuilder(int viewTag, int eventType) {
        super(viewTag);
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public int getViewTag() {
        return mViewTag;
    }

    @Override
    public String type() {
        return TYPE_VIEW;
    }

    public static RecceEventBuilder create(int viewTag, int eventType, final String name, final String payload) {
        return new RecceEventBuilder(viewTag, eventType) {
            @Override
            public String name() {
                return name;
            }

            @Override
            public String data() {
                JsonObject json = new JsonObject();
                json.addProperty("name", name);
                // The payload goes in as a string, so JSON text is nested as an escaped string,
                // not an object; a null payload is written as JSON null.
                json.addProperty("data", payload);
                return json.toString();
            }
        };
    }

    public static RecceEventBuilder create(int viewTag, String name, String payload) {
        return create(viewTag, TYPE_VIEW_EVENT, name, payload);
    }

    /**
     * Same as create; all the aliases below only forward to it.
     */
    public static RecceEventBuilder build(int viewTag, int eventType, String name, String payload) {
        return create(viewTag, eventType, name, payload);
    }

    public static RecceEventBuilder build(int viewTag, String name, String payload) {
        return create(viewTag, TYPE_VIEW_EVENT, name, payload);
    }

    public static RecceEventBuilder buildEvent(int viewTag, int eventType, String name) {
        // No payload is given, so data holds null.
        return create(viewTag, eventType, name, null);
    }

    public static RecceEventBuilder buildEventWithParams(int viewTag, int eventType, String name, String payload) {
        return create(viewTag, eventType, name, payload);
    }

    public static RecceEventBuilder createEvent(int viewTag, int eventType, String name, String payload) {
        return create(viewTag, eventType, name, payload);
    }
}
