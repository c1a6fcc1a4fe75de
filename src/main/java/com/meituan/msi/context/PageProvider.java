/*
 * Page lookups: the current page, a page by its id, and the current page's path as a string.
 */
package com.meituan.msi.context;

import com.meituan.msi.page.IPage;

/** Host-supplied access to the pages of the container. */
public interface PageProvider {
    IPage getCurrentPage();

    IPage getPage(int pageId);

    String getCurrentPagePath();
}
