package com.meituan.roodesign.resfetcher.runtime;

import android.graphics.drawable.Drawable;

/**
 * drawable 获取回调
 * !!! 下列情况下此callback可能不执行 !!!
 * 1.drawable查找本地，但没找到网络图片
 */
public interface DrawableCallback {
    /**
     * 获取到drawable时回调
     *
     * @param drawable drawable
     * @param isPlaceHolder 是否为占位图
     */
    void onDrawableReady(Drawable drawable, boolean isPlaceHolder);
}
