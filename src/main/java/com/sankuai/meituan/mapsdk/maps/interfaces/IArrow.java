package com.sankuai.meituan.mapsdk.maps.interfaces;

/** An arrow line as an engine implements it. */
public interface IArrow extends IMapElement {
}
