package com.sankuai.meituan.mapsdk.maps.interfaces;

/** A circle as an engine implements it. */
public interface ICircle extends IMapElement {
}
