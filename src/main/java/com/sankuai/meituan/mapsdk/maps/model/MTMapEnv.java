/*
 * Three named environments, with no values attached to them.
 */
package com.sankuai.meituan.mapsdk.maps.model;

/** Server environment of the map services. */
public enum MTMapEnv {
    PROD,
    STAGE,
    IOT
}
