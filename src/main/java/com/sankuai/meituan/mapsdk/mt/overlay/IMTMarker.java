package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.interfaces.IMarker;
import com.sankuai.meituan.mapsdk.maps.interfaces.IPictorial;

/** A marker of the MT engine: the marker calls plus its native object. */
public interface IMTMarker extends IMarker, IMTJNIObject, IPictorial {
}
