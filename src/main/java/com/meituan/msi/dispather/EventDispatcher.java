/*
 * Base for sending events to the page: each event becomes a JSON string with scope, name and data,
 * built by toMessage and handed to the abstract dispatch. Common events go out as COMMON_EVENT
 * without a BroadcastEvent; broadcast events keep their own type and may gain a top-level taskId.
 * wrap adapts a plain MsiEventDispatcher so APIs can use these helpers with any receiver.
 */
package com.meituan.msi.dispather;

import com.google.gson.JsonObject;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;
import com.meituan.msi.util.GsonUtils2;

/** Sends native events to the page; the host implements dispatch to deliver the JSON message. */
public abstract class EventDispatcher implements MsiEventDispatcher {

    /** Delivers one event: its kind, name, the JSON message {"scope","name","data"} and, for broadcasts, the event. */
    @Override
    public abstract void dispatch(EventType eventType, String name, String message, BroadcastEvent broadcastEvent);

    /** Framework-internal notifications to the host (e.g. "onJumpToLink"); ignored unless the host overrides it. */
    @Override
    public void dispatchInner(String event, String data) {
    }

    /** The host's receiver as a dispatcher APIs can send through. */
    public static EventDispatcher wrap(final MsiEventDispatcher receiver) {
        // Null stays null and an existing EventDispatcher is returned as is, so wrapping twice
        // adds no second adapter.
        if (receiver == null || receiver instanceof EventDispatcher) {
            return (EventDispatcher) receiver;
        }
        // The adapter forwards both calls unchanged to the receiver.
        return new EventDispatcher() {
            @Override
            public void dispatch(EventType eventType, String name, String message, BroadcastEvent broadcastEvent) {
                receiver.dispatch(eventType, name, message, broadcastEvent);
            }

            @Override
            public void dispatchInner(String event, String data) {
                receiver.dispatchInner(event, data);
            }
        };
    }

    public void dispatchEvent(String name, Object data) {
        dispatchEvent("default", name, data);
    }

    public void dispatchEvent(String scope, String name, Object data) {
        // No BroadcastEvent is passed, so receivers get null for it on common events.
        dispatch(EventType.COMMON_EVENT, name, toMessage(scope, name, data), null);
    }

    public void dispatchBroadcastEvent(BroadcastEvent event) {
        String message = toMessage(event.scope, event.name, event.data);
        // taskId is added by re-parsing the built message and putting it at the top level beside
        // scope, name and data; without a taskId the message goes out as built.
        if (event.taskId != null) {
            JsonObject json = com.google.gson.JsonParser.parseString(message).getAsJsonObject();
            json.addProperty("taskId", event.taskId);
            message = json.toString();
        }
        // Sent with the event's own type rather than COMMON_EVENT, with the event object attached.
        dispatch(event.eventType, event.name, message, event);
    }

    public static String toMessage(String scope, String name, Object data) {
        JsonObject message = new JsonObject();
        message.addProperty("scope", scope);
        message.addProperty("name", name);
        // Data is turned into a JSON tree through GsonUtils2; null data is stored as a JSON null.
        message.add("data", data == null ? null : GsonUtils2.toJsonTree(data));
        return message.toString();
    }
}
