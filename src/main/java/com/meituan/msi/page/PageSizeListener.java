/*
 * Receives the new content height and height when the page size changes.
 */
package com.meituan.msi.page;

public interface PageSizeListener {
    void onSizeChanged(int contentHeight, int height);
}
