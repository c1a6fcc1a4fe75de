/*
 * Callback for every scroll offset change, with the new and previous offsets in pixels.
 */
package com.meituan.android.recce.views.scroll;

/**
 * Told each time a Recce scroll view scrolls.
 */
public interface OnRecceScrollChangeListener {
    void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
