/*
 * Controls scrolling: it tells whether scrolling is allowed, sets an int mode and resets state.
 */
package com.meituan.msi.view;

public interface ScrollControl {
    boolean canScroll();

    void setScrollMode(int mode);

    void reset();
}
