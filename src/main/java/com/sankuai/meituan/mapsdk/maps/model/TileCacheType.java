/*
 * Four cache modes, each carrying an explicit int for the engine.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** Where tiles of a layer are cached, as the engine numbers it. */
public enum TileCacheType {
    /**
     * The ints run 0 to 3 in declaration order, but value() reads the stored number, not the
     * ordinal.
     */
    NONE(0),
    MEMORY(1),
    DISK(2),
    MEMORY_AND_DISK(3);

    private final int value;

    TileCacheType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
