package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.interfaces.IPolygon;

/** A polygon of the MT engine: the polygon calls plus its native object. */
public interface IMTPolygon extends IPolygon, IMTJNIObject {
}
