/*
 * Common contract every engine element shares: a string id, removal, draw order by z-index, and
 * visibility.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

/** An element drawn on the map (marker, polyline, polygon, circle, arc...) as an engine implements it. */
public interface IMapElement {
    String getId();

    void remove();

    void setZIndex(float zIndex);

    float getZIndex();

    void setVisible(boolean visible);

    boolean isVisible();
}
