/*
 * Each field is a string taken from one received event.
 */
package com.sankuai.meituan.kernel.net.msi.sse;

/** Payload of "SseTask.onMessage": one server-sent event. */
public class SseMessageEvent {
    public String id;
    public String event;
    public String data;
}
