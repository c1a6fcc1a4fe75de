/*
 * Plain mutable holder of a page's width, height and top margin.
 */
package com.meituan.msc.modules.page;

/** Size and offsets a page asks its host for. */
public class PageLayoutParams {
    public int width;
    public int height;
    public int topMargin;
}
