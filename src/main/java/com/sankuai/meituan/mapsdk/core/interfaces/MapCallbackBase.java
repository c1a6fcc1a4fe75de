package com.sankuai.meituan.mapsdk.core.interfaces;

/**
 * Common base of the map's callback and listener types.
 */
public interface MapCallbackBase {
}
