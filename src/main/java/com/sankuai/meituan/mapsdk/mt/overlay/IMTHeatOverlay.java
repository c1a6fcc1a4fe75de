package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.interfaces.IHeatOverlay;

/** A heat map layer of the MT engine: its calls plus its native object. */
public interface IMTHeatOverlay extends IHeatOverlay, IMTJNIObject {
}
