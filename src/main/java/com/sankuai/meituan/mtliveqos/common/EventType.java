/*
 * Kind of event a QoS record reports; PLAY_EVENT is the only value.
 */
package com.sankuai.meituan.mtliveqos.common;

/** Kind of event a QoS record reports. */
public enum EventType {
    PLAY_EVENT
}
