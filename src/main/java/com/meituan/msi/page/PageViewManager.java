package com.meituan.msi.page;

import android.view.View;

import com.google.gson.JsonObject;

/**
 * 页面管理器
 */
public interface PageViewManager {
    /**
     * 某个页面更新了，通知一下
     */
    void updatePage(int invokingPageId, JsonObject data);

    /**
     * 添加一个页面
     * @param targetView 目标页面
     * @param data 创建选项
     */
    void attachView(View targetView, JsonObject data);

    /**
     * 查询指定 id 的页面
     */
    View findView(int invokingPageId, int targetId);

    /**
     * 删除一个页面
     */
    void removeView(View targetView);
}
