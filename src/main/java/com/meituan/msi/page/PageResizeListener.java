/*
 * Receives a page's new width and height as two ints in one resize callback.
 */
package com.meituan.msi.page;

public interface PageResizeListener {
    void onResize(int width, int height);
}
