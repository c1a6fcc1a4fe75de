/*
 * Pairs each camera transition mode with the int the engine uses; getValue gives 0 for DEFAULT and
 * 1 for LINEAR.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** Camera animation curve, as the engine numbers it. */
public enum TransitionMode {
    DEFAULT(0),
    LINEAR(1);

    private final int value;

    TransitionMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
