/*
 * Plain mutable holder of the transition style, pop override, pivot point and half-page sizes; no
 * field is checked.
 */
package com.meituan.msc.modules.page.transition;

/** How a page enters and leaves: style, pivot, and the half-page height it opens at. */
public class PageTransition {
    public int style;
    public boolean overrideContainerPop;
    public float pivotX;
    public float pivotY;
    /** Half-page height in dp (0: not set). */
    public int halfPageHeight;
    /** Half-page height as a fraction of the window (0: not set). */
    public float halfPageHeightPercent;
}
