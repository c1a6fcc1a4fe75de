package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.interfaces.IArc;

/** An arc of the MT engine: its calls plus its native object. */
public interface IMTArc extends IArc, IMTJNIObject {
}
