/*
 * Two-valued tag separating view-bound events from global ones.
 */
package com.meituan.msi.bean;

/** Kind of an event sent from native to the page: a view-bound event or a common (global) one. */
public enum EventType {
    VIEW_EVENT,
    COMMON_EVENT
}
