package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.interfaces.IArrow;

/** An arrow line of the MT engine: its calls plus its native object. */
public interface IMTArrow extends IArrow, IMTJNIObject {
}
