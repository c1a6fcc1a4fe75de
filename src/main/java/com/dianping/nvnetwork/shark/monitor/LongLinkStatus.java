/*
 * Quality levels, each with a code value. The codes are spaced as bits, while getRttLevel gives
 * the declaration order.
 */
package com.dianping.nvnetwork.shark.monitor;

/** Network quality level measured on the long link (bit values; BAD is the weak-network value 8). */
public enum LongLinkStatus {
    UNKNOWN(0),
    GOOD(1),
    MODERATE(2),
    BAD(8),
    OFFLINE(16);

    private final int value;

    LongLinkStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The level's code as reported to the network stack (same as getValue). */
    public int getStatusCode() {
        return value;
    }

    /** The level as a rank 0..4 (UNKNOWN, GOOD, MODERATE, BAD, OFFLINE). */
    public int getRttLevel() {
        // Depends on declaration order, so inserting or reordering constants changes every rank.
        // For example, BAD has rank 3 while its value is 8.
        return ordinal();
    }
}
