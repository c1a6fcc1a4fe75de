/*
 * MapViewOptions starts at DEFAULT; REUSE goes together with its reuse engine tag.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** DEFAULT: each map view gets its own engine; REUSE: views with the same key and tag share one. */
public enum EngineMode {
    DEFAULT,
    REUSE
}
