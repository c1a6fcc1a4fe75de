/*
 * Contract a host supplies to describe its page structure: a page-level matcher, per-endpoint
 * matchers, a default matcher, and a factory for non-full-page helpers that may return null to
 * skip a page.
 */
package com.meituan.android.common.weaver.impl;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.common.weaver.impl.natives.EndPoint;
import com.meituan.android.common.weaver.impl.natives.PagePathHelper;
import com.meituan.android.common.weaver.impl.natives.matchers.ViewMatcher;

import java.util.List;

/**
 * 业务方页面结构实现
 */
public interface PagePathProvider {

    /**
     * @return 页面匹配规则
     */
    @Nullable
    ViewMatcher getPageMatcher();

    /**
     * @param activity activity
     * @param fragment fragment
     * @param rfView   当前屏幕的rfView
     * @return 针对非完整页面生成的helper，返回null表示跳过当前页面
     */
    @Nullable
    PagePathHelper createPagePathHelper(@NonNull Activity activity, @NonNull Object fragment,
                                        @NonNull View rfView);

    /**
     * Must not return null; an endpoint with no rules should yield an empty list.
     */
    @NonNull
    List<ViewMatcher> getMatchers(@NonNull EndPoint point);

    @Nullable
    ViewMatcher getDefaultMatcher();


}
