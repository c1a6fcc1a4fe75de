package com.meituan.msi.dispather;

import com.google.gson.JsonObject;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.util.GsonUtils2;

/** Sends native events to the page; the host implements dispatch to deliver the JSON message. */
public abstract class EventDispatcher {

    /** Delivers one event: its kind, name, the JSON message {"scope","name","data"} and, for broadcasts, the event. */
    public abstract void dispatch(EventType eventType, String name, String message, BroadcastEvent broadcastEvent);

    /** Framework-internal notifications to the host (e.g. "onJumpToLink"); ignored unless the host overrides it. */
    public void dispatchInner(String event, String data) {
    }

    public void dispatchEvent(String name, Object data) {
        dispatchEvent("default", name, data);
    }

    public void dispatchEvent(String scope, String name, Object data) {
        dispatch(EventType.COMMON_EVENT, name, toMessage(scope, name, data), null);
    }

    public void dispatchBroadcastEvent(BroadcastEvent event) {
        dispatch(event.eventType, event.name, toMessage(event.scope, event.name, event.data), event);
    }

    public static String toMessage(String scope, String name, Object data) {
        JsonObject message = new JsonObject();
        message.addProperty("scope", scope);
        message.addProperty("name", name);
        message.add("data", data == null ? null : GsonUtils2.toJsonTree(data));
        return message.toString();
    }
}
