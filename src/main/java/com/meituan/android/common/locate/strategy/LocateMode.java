/*
 * Defines three locate modes, and isContinuous is true for every mode except normal.
 */
package com.meituan.android.common.locate.strategy;

/** How a loader locates: normal delivers one result and stops; instant and navi_instant keep delivering updates. */
public enum LocateMode {
    normal,
    instant,
    navi_instant;

    public boolean isContinuous() {
        return this != normal;
    }
}
