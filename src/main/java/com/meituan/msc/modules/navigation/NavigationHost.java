/*
 * Declares a host that delivers events with data and a callback id to its pages, and releases
 * them.
 */
package com.meituan.msc.modules.navigation;

/** Something pages can be navigated within: it takes messages for its pages and is released with them. */
public interface NavigationHost {
    void sendMessage(String event, String data, long callbackId);

    void release();
}
