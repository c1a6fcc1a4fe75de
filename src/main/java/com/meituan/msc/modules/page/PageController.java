/*
 * Declares control over a stack of pages, adding lookup by id, removal, reload, visibility and
 * title to the bridge and navigation host calls. Stack depth, the current index, the current page
 * and the top page describe the stack state.
 */
package com.meituan.msc.modules.page;

import android.view.ViewGroup;

import com.meituan.msc.modules.navigation.NavigationHost;
import com.meituan.msc.modules.page.reload.ReloadOptions;

import java.util.List;

public interface PageController extends PageBridge, NavigationHost {
    int getStackDepth();

    Boolean isTabPage();

    List<Integer> getPageIds();

    void setVisible(boolean isVisible);

    boolean hasPage(int pageId);

    void reloadPage(ReloadOptions options, long callbackId);

    Page getPageById(int pageId);

    void removePage(int pageId);

    int getCurrentIndex();

    Page getCurrentPage();

    ViewGroup getContainer();

    @Deprecated
    LegacyPage getLegacyPage();

    void setTitle(String title);

    Page getTopPage();

    boolean isReady();
}
