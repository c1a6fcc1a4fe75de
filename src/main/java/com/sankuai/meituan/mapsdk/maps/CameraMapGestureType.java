/*
 * A plain enum of seven constants, with no fields or behaviour of its own.
 */
package com.sankuai.meituan.mapsdk.maps;

/** The gesture that moved the camera, as the engine reports it. */
public enum CameraMapGestureType {
    NONE,
    PAN,
    PINCH,
    ROTATE,
    TILT,
    DOUBLE_TAP,
    TWO_FINGER_TAP
}
