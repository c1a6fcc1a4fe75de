package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.interfaces.IDynamicMap;

/** A dynamic (GeoJSON-driven) map layer of the MT engine. */
public interface IMTDynamicMap extends IDynamicMap, IMTJNIObject {
}
