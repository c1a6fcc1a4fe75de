/*
 * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based value.
 */
package com.meituan.miscmonitor.protocol;

/** The kind of file IO a monitored call made. */
public enum IOTypeEnum {
    OPEN,
    READ,
    WRITE,
    CLOSE
}
