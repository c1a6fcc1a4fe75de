/*
 * Tags every event with the view's viewId and pageId and sends it to the receiver as a VIEW_EVENT,
 * whatever kind it came in as. Common events, which carry no BroadcastEvent, get one built here so
 * the ids can travel with them. Inner notifications are forwarded unchanged.
 */
package com.meituan.msi.dispather;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

import java.util.HashMap;
import java.util.Map;

/** Sends a component view's events to the host as view events carrying its view and page ids (uiData). */
public class ViewEventDispatcher extends EventDispatcher {
    private final MsiEventDispatcher receiver;
    /**
     * Built once in the constructor; this same map instance is attached to every event lacking
     * uiData.
     */
    private final Map<String, String> uiData = new HashMap<>();

    public ViewEventDispatcher(MsiEventDispatcher receiver, String viewId, String pageId) {
        this.receiver = receiver;
        uiData.put("viewId", viewId);
        uiData.put("pageId", pageId);
    }

    /** Ids from the view's element params ("viewId", "pageId"). */
    public ViewEventDispatcher(MsiEventDispatcher receiver, JsonObject params) {
        this(receiver, string(params, "viewId"), string(params, "pageId"));
    }

    private static String string(JsonObject params, String key) {
        JsonElement e = params == null ? null : params.get(key);
        // Missing params, a missing key or JSON null give ""; a number such as 12 becomes "12"
        // through getAsString.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    @Override
    public void dispatch(EventType eventType, String name, String message, BroadcastEvent broadcastEvent) {
        // Without a receiver, events are dropped silently.
        if (receiver == null) {
            return;
        }
        BroadcastEvent event = broadcastEvent != null ? broadcastEvent : new BroadcastEvent(name, null);
        // uiData already set on an incoming broadcast event is kept, not replaced.
        if (event.uiData == null) {
            event.setUiData(uiData);
        }
        // Changes the caller's BroadcastEvent object itself, so its type stays VIEW_EVENT after
        // this call.
        event.setEventType(EventType.VIEW_EVENT);
        receiver.dispatch(EventType.VIEW_EVENT, name, message, event);
    }

    @Override
    public void dispatchInner(String event, String data) {
        if (receiver != null) {
            receiver.dispatchInner(event, data);
        }
    }
}
