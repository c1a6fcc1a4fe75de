/*
 * Makes one test per delivery: given the action, publisher and listener, returning true delivers
 * the event.
 */
package com.meituan.android.mrn.utils.event;

/**
 * Decides whether a listener gets an event an entity published.
 */
public interface EventFilter {
    boolean accept(String action, Object publisher, Object listener);
}
