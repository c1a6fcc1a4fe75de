package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.interfaces.ICircle;

/** A circle of the MT engine: its calls plus its native object. */
public interface IMTCircle extends ICircle, IMTJNIObject {
}
