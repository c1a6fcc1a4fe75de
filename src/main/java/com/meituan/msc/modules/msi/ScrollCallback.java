/*
 * Declares one hook, onScrollEnd, that implementers provide to learn when scrolling ends.
 */
package com.meituan.msc.modules.msi;

public interface ScrollCallback {
    void onScrollEnd();
}
