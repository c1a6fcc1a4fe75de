/*
 * Declares tab bar access for a page: visibility, attaching through a container callback, the
 * current page path and the tab bar itself.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.modules.container.ContainerCallback;
import com.meituan.msc.modules.page.view.tab.TabBar;

public interface TabPageHost {
    boolean isTabBarVisible();

    void attachTabBar(ContainerCallback containerCallback);

    String getCurrentPagePath();

    TabBar getTabBar();
}
