package com.meituan.msc.modules.page.render;

/** What draws a page. */
public interface PageRenderer {
}
