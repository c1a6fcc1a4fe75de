/*
 * Declares binding a view and page options to a host, plus attach notice and view lookup.
 */
package com.meituan.msc.modules.page;

import android.view.View;

import com.meituan.msi.page.IPage;

public interface PageViewHost {
    void onViewAttached();

    void bindView(View v, IPage.PageOptions pageOptions);

    View getPageView();
}
