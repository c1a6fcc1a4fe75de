package com.sankuai.meituan.mapsdk.mt.overlay;

import com.sankuai.meituan.mapsdk.maps.interfaces.IWeatherEffect;

/** A weather effect layer of the MT engine. */
public interface IMTWeatherEffect extends IWeatherEffect, IMTJNIObject {
}
