/*
 * Extends the page renderer with creation of a view for a page URL, given a listener for view
 * changes.
 */
package com.meituan.msc.modules.page;

import android.view.View;

import com.meituan.msi.page.PageRenderer;
import com.meituan.msi.page.ViewChangeListener;

public interface PageViewFactory extends PageRenderer {
    View createView(String pageUrl, ViewChangeListener viewChangeListener);
}
