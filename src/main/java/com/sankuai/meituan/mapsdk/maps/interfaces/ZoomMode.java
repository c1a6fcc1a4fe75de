/*
 * getValue returns each constant's fixed number (0, 1 or 2), which does not depend on declaration
 * order the way ordinal() does.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

/** Zoom level scale of the map, as the engine numbers it. */
public enum ZoomMode {
    MEITUAN(0),
    TENCENT(1),
    AMAP(2);

    private final int value;

    ZoomMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
