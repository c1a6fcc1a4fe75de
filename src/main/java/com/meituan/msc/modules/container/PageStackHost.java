/*
 * Manages a stack of pages for one container on top of PageManager. It counts and indexes the
 * stacked PageController, Page and PageHost entries and reports the top entry and the host
 * Activity. It also keeps PageLifecycleListener registrations that can be added, removed or
 * individually enabled.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.util.List;

import javax.annotation.Nullable;

import com.meituan.msc.modules.manager.PageManager;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.page.PageController;

public interface PageStackHost extends PageManager {
    void addPageListener(PageLifecycleListener listener);

    void removePageListener(PageLifecycleListener listener);

    int getPageCount();

    /**
     * Nullable here is javax.annotation.Nullable, while NonNull is the support-library one; the
     * index lookups may return null.
     */
    @Nullable
    PageController getPageAt(int index);

    @Nullable
    PageController getCurrentPage();

    @Nullable
    Page getCurrentPageView();

    /**
     * Declared non-null, so callers can iterate the result without a null check.
     */
    @NonNull
    List<PageHost> getHosts();

    @Nullable
    Activity getHostActivity();

    boolean isStackEmpty();

    boolean isPageAtVisible(int index);

    @Nullable
    Page getPageViewAt(int index);

    @Nullable
    PageHost getHostAt(int index);

    @Nullable
    PageHost getTopHost();

    @Nullable
    PageHost getHostByIndex(int index);

    @Nullable
    Page getPageViewByIndex(int index);

    String getContainerId();

    void registerListener(PageLifecycleListener listener);

    void unregisterListener(PageLifecycleListener listener);

    void setListenerEnabled(PageLifecycleListener listener, boolean enabled);
}
