/*
 * Two priorities an event can carry; EventInfo starts at NORMAL.
 */
package com.meituan.android.common.statistics.entity;

/** How soon an event must be sent. */
public enum EventLevel {
    NORMAL, URGENT
}
