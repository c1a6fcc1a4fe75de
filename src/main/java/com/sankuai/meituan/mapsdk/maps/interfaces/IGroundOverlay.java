package com.sankuai.meituan.mapsdk.maps.interfaces;

/** A ground overlay (an image laid on the map) as an engine implements it. */
public interface IGroundOverlay extends IMapElement {
}
