package com.sankuai.meituan.mapsdk.maps.interfaces;

/**
 * Something that gives the bounds of a map area.
 */
public interface MapBoundsProvider {
}
