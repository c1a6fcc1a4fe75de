/*
 * Gets told when an event starts and ends, with target class, event name and URL.
 */
package com.dianping.imagemanager.base;

public interface ImageEventListener {
    void onEventStart(Class target, String event, String url);

    void onEventEnd(Class target, String event, String url);
}
