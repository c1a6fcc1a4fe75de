/*
 * Single callback that receives page events, each delivered as a view change listener object.
 */
package com.meituan.msc.modules.page;

import com.meituan.msi.page.ViewChangeListener;

public interface PageEventListener {
    void onPageEvent(ViewChangeListener event);
}
