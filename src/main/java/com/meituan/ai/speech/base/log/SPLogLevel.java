/*
 * Ordered levels whose numeric values SPLog compares; each level also lets through every lower,
 * nonzero one.
 */
package com.meituan.ai.speech.base.log;

/** How much the speech SDK logs; a higher value logs more. */
public enum SPLogLevel {
    NONE(0),
    ERROR(1),
    WARN(2),
    INFO(3),
    DEBUG(4);

    private final int value;

    SPLogLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
