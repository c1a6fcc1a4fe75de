/*
 * Integer constants for horizontal (0) or vertical (1) orientation.
 */
package com.meituan.epassport.base.widgets;

/**
 * 左右还是上下
 */
public @interface OrientationMode {
    int HORIZONTAL = 0;
    int VERTICAL = 1;
}
