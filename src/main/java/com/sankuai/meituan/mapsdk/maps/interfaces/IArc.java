package com.sankuai.meituan.mapsdk.maps.interfaces;

/** An arc as an engine implements it. */
public interface IArc extends IMapElement {
}
