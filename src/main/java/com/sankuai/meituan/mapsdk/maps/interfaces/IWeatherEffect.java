/*
 * Engine weather-effect layer: it picks a type by int code, sets intensity, z-index and level,
 * switches auto-update, or turns the effect off with disableWeather.
 */
package com.sankuai.meituan.mapsdk.maps.interfaces;

/** A weather effect layer as an engine implements it. */
public interface IWeatherEffect {
    void disableWeather();

    void setWeatherIntensity(float intensity);

    void setZIndex(float zIndex);

    void setWeatherType(int weatherType);

    void setWeatherAutoUpdate(boolean enable);

    void setLevel(int level);
}
