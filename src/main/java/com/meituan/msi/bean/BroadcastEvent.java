/*
 * Mutable event record sent to listening pages. A constructor fixes name and data, and setters add
 * inner data, ui data, task id and event type afterwards. scope starts as "default" and eventType
 * as COMMON_EVENT.
 */
package com.meituan.msi.bean;

import java.util.Map;

/** An event broadcast to every listening page, with optional inner data for native routing. */
public class BroadcastEvent {
    public String name;
    public String scope = "default";
    public Object data;
    public Map<String, ?> innerData;
    public EventType eventType = EventType.COMMON_EVENT;
    /** For view events: the view ("viewId") and page ("pageId") the event comes from. */
    public Map<String, String> uiData;
    /** Task the event belongs to (e.g. a preload task), sent with the event. */
    public String taskId;

    public BroadcastEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public BroadcastEvent(String name, String scope, Object data) {
        this.name = name;
        // A null scope keeps "default", so new BroadcastEvent("x", null, d) lands in the same
        // scope as the two-argument constructor.
        if (scope != null) {
            this.scope = scope;
        }
        this.data = data;
    }

    public void setInnerData(Map<String, ?> innerData) {
        this.innerData = innerData;
    }

    public Map<String, String> getUiData() {
        return uiData;
    }

    public void setUiData(Map<String, String> uiData) {
        this.uiData = uiData;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }
}
