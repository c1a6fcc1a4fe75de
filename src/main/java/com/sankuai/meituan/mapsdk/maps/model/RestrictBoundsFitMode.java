/*
 * Two fit modes, each carrying an explicit int for the engine.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** How restricted bounds fit the view: by width or by height, as the engine numbers it. */
public enum RestrictBoundsFitMode {
    /**
     * The numbers are stored explicitly, so reordering the constants would not change what
     * getValue returns.
     */
    FIT_WIDTH(0),
    FIT_HEIGHT(1);

    private final int value;

    RestrictBoundsFitMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
