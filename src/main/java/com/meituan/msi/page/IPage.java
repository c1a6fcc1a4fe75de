/*
 * Defines the page contract for creating, finding, updating and inserting views keyed by an
 * integer view type, and gives access to the page's layout and renderer; PageOptions carries
 * visibility and screen-relative placement.
 */
package com.meituan.msi.page;

import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IPage {
    @Retention(RetentionPolicy.SOURCE)
    @interface VIEW_TYPE {
    }

    class PageOptions {
        public boolean visible;
        /** Place the view against the whole screen rather than the page area. */
        public boolean relativeToScreen;
    }

    PageLayout getPageLayout();

    PageRenderer getRenderer();

    /**
     * 执行view创建
     */
    View createView(int viewType, String viewInfo, ViewChangeListener listener);

    View findView(int viewType, PageOptions layoutOptions);

    void updateView(int viewType, View view, PageOptions layoutOptions);

    void insertView(int viewType, View view, PageOptions layoutOptions);
}
