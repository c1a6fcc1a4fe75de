/*
 * Outcome carried by a QoS record: unknown, success or failure.
 */
package com.sankuai.meituan.mtliveqos.common;

/** Outcome carried by a QoS record. */
public enum QosStatus {
    UNKNOWN, SUCCESS, FAIL
}
