package com.meituan.msi.bean;

import java.util.Map;

/** An event broadcast to every listening page, with optional inner data for native routing. */
public class BroadcastEvent {
    public String name;
    public String scope = "default";
    public Object data;
    public Map<String, ?> innerData;
    public EventType eventType = EventType.COMMON_EVENT;

    public BroadcastEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }

    public BroadcastEvent(String name, String scope, Object data) {
        this.name = name;
        if (scope != null) {
            this.scope = scope;
        }
        this.data = data;
    }

    public void setInnerData(Map<String, ?> innerData) {
        this.innerData = innerData;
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
