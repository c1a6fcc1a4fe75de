package com.meituan.msc.lib.interfaces.prefetch;

/**
 * Marker interface for prefetch data.
 */
public interface PrefetchMarker {
}
