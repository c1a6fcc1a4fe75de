package com.sankuai.meituan.mapsdk.maps.model;

/** Base of the option objects that describe an overlay (or part of one) before it is added to a map. */
public abstract class OverlayOptions {
}
