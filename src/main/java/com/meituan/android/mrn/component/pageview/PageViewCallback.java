package com.meituan.android.mrn.component.pageview;

/**
 * 通用页面回调结果
 */
public interface PageViewCallback {

    /**
     * 页面生产结果
     *
     * @param result     页面结果
     * @param primaryKey 编码,对于不同来源 具体含义参关联的 PageResult
     * @param desc       结果描述
     */
    void onPageResult(PageResult result, int primaryKey, String desc);
}
