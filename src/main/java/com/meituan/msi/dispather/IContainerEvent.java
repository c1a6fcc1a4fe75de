/*
 * Receives a named event with an untyped payload object.
 */
package com.meituan.msi.dispather;

/** Receives named container events (e.g. keyboard, page visibility) forwarded by the portal. */
public interface IContainerEvent {
    void onEvent(String event, Object data);
}
