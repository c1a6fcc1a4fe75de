/*
 * Lists the kinds of overlay animation; Animation2.getType derives five of them from the subclass.
 */
package com.sankuai.meituan.mapsdk.maps.model.animation;

/** Kinds of overlay animation. */
public enum AnimationType {
    ALPHA,
    SCALE,
    TRANSLATE,
    ROTATE,
    SET,
    EMERGE,
    FRAME
}
