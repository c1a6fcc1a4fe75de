/*
 * Every callback has an empty body, so a subclass overrides only what it needs; in onFailure
 * either the throwable or the response may be null.
 */
package com.sankuai.meituan.retrofit2.raw;

/** Receives the life of a server-sent-events stream. */
public abstract class EventSourceListener {

    public void onOpen(EventSource eventSource, Response2 response) {
    }

    public void onEvent(EventSource eventSource, String id, String type, String data) {
    }

    public void onClosed(EventSource eventSource) {
    }

    public void onFailure(EventSource eventSource, Throwable t, Response2 response) {
    }
}
