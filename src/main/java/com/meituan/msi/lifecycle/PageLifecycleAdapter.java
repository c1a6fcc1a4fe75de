/*
 * Gives every page lifecycle callback, each taking a page id and its info, an empty default body
 * so subclasses override only the events they need. onBackPressed returns false unless overridden,
 * leaving the default back handling in place.
 */
package com.meituan.msi.lifecycle;

import com.meituan.msi.bean.PageInfo2;

public abstract class PageLifecycleAdapter {

    public void onPageCreate(int pageID, PageInfo2 pageInfo) {

    }

    public void onPageStart(int pageID, PageInfo2 pageInfo) {

    }

    public void onPageResume(int pageID, PageInfo2 pageInfo) {

    }

    public void onPagePaused(int pageID, PageInfo2 pageInfo) {

    }


    public void onPageStop(int pageID, PageInfo2 pageInfo) {

    }

    public void onPageDestroy(int pageID, PageInfo2 pageInfo) {

    }

    /**
     * 如果返回true，表示本次返回操作不再处理拦截
     *
     * @return true 表示处理了返回事件，阻断了返回键默认操作
     */
    public boolean onBackPressed(int pageID, PageInfo2 pageInfo) {
        return false;
    }

}
