package com.sankuai.meituan.mapsdk.maps.interfaces;

/** A heat map layer as an engine implements it. */
public interface IHeatOverlay extends IMapElement {
}
