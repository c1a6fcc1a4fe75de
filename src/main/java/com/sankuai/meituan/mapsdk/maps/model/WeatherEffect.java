/*
 * Drives the shared weather layer through an IWeatherEffect, each subclass fixing its weather
 * type: hot 1, rain 2, snow 3, dust 4 and spring bloom 5. enable writes the type and then the
 * intensity. disable, auto-update, z-index and level pass straight through. With a null
 * implementation every call does nothing.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import com.sankuai.meituan.mapsdk.maps.interfaces.IWeatherEffect;

/**
 * A weather effect shown over the map. All effects of a map share the engine's one weather
 * layer; enabling an effect sets the layer to its weather type.
 */
public abstract class WeatherEffect {
    private final IWeatherEffect impl;
    private final int weatherType;

    protected WeatherEffect(IWeatherEffect impl, int weatherType) {
        this.impl = impl;
        this.weatherType = weatherType;
    }

    public int getWeatherType() {
        return weatherType;
    }

    /** Shows this effect at an intensity (0..1). */
    public void enable(float intensity) {
        // A null impl is allowed and turns this and every other call into a no-op.
        if (impl != null) {
            // The type is written before the intensity, so an effect that is not the layer's
            // current one takes the layer over before its intensity is applied.
            impl.setWeatherType(weatherType);
            // Passed through unchecked; a value outside 0..1 reaches the implementation as given.
            impl.setWeatherIntensity(intensity);
        }
    }

    public void disable() {
        if (impl != null) {
            // No type is passed, so this turns off the shared layer as a whole, whichever effect
            // is showing on it.
            impl.disableWeather();
        }
    }

    public void setAutoUpdate(boolean enable) {
        if (impl != null) {
            impl.setWeatherAutoUpdate(enable);
        }
    }

    public void setZIndex(float zIndex) {
        if (impl != null) {
            impl.setZIndex(zIndex);
        }
    }

    public void setLevel(int level) {
        if (impl != null) {
            impl.setLevel(level);
        }
    }

    public static class HotEffect extends WeatherEffect {
        public HotEffect(IWeatherEffect impl) {
            super(impl, 1);
        }
    }

    public static class RainEffect extends WeatherEffect {
        public RainEffect(IWeatherEffect impl) {
            super(impl, 2);
        }
    }

    public static class SnowEffect extends WeatherEffect {
        public SnowEffect(IWeatherEffect impl) {
            super(impl, 3);
        }
    }

    public static class DustEffect extends WeatherEffect {
        public DustEffect(IWeatherEffect impl) {
            super(impl, 4);
        }
    }

    public static class SpringBloomEffect extends WeatherEffect {
        public SpringBloomEffect(IWeatherEffect impl) {
            super(impl, 5);
        }
    }
}
