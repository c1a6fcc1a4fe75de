/*
 * Receiver contract: dispatch gets each event's kind, name, JSON message and optional
 * BroadcastEvent, while dispatchInner defaults to doing nothing, so implementing it is optional.
 */
package com.meituan.msi.dispather;

import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

/** What a host implements to receive the bridge's events (see EventDispatcher for the sending side). */
public interface MsiEventDispatcher {
    void dispatch(EventType eventType, String name, String message, BroadcastEvent broadcastEvent);

    default void dispatchInner(String event, String data) {
    }
}
