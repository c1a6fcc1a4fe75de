package com.meituan.android.mrn.component.pageview;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 通用页面提供者
 */
public interface IMRNPageViewProvider {

    /**
     * 生产页面
     */
    Fragment createFragment(Context context, String pageUrl, MRNPageViewCallback callback);
}
