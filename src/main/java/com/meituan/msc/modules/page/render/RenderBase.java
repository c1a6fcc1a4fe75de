/*
 * Records every dispatched event string in arrival order under a lock and hands out snapshots of
 * them.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.ArrayList;
import java.util.List;

/** Base of a page's renderer: it receives page events (e.g. "on_app_route") in order. */
public abstract class RenderBase {
    private final List<String> events = new ArrayList<>();

    public void dispatchEvent(String event) {
        synchronized (events) {
            events.add(event);
        }
        // Logged outside the lock, so logging does not hold up other dispatchers.
        MSCLogger.info("RenderBase", "event", event);
    }

    public List<String> getDispatchedEvents() {
        synchronized (events) {
            // Returns a copy, so later events do not show up in a list already returned.
            return new ArrayList<>(events);
        }
    }
}
