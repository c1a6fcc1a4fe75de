/*
 * Immutable pair of an event name and an untyped payload that receivers must cast.
 */
package com.meituan.msc.common.lib;

/** A named event with its data. */
public class MessageEvent {
    public final String name;
    public final Object data;

    public MessageEvent(String name, Object data) {
        this.name = name;
        this.data = data;
    }
}
