/*
 * Module named in a QoS record, LIVE or VOD; its name goes into the record's tags.
 */
package com.sankuai.meituan.mtliveqos.common;

/** Module a QoS record belongs to. */
public enum ModuleType {
    LIVE, VOD
}
