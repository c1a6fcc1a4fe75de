/*
 * Three collision modes for a marker; MarkerOptions keeps one, which stays null until set.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** How a marker takes part in collision with other map labels. */
public enum MarkerCollisionType {
    NONE,
    COLLIDE_WITH_LABELS,
    COLLIDE_WITH_MARKERS
}
