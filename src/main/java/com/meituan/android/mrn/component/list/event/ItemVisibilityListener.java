package com.meituan.android.mrn.component.list.event;

import android.view.View;

/**
 * list 可见性变化回调
 */
public interface ItemVisibilityListener {
    /**
     * @param parentView              parent布局
     * @param isVertical              垂直（纵向滚动）or 水平（横向滚动）
     * @param firstVisibleItemIndex   首个可见cell索引
     * @param lastVisibleItemIndex    最后可见cell索引
     * @param firstItemTopOffset      首个可见cell顶部的边距
     * @param lastItemBottomOffset    最后可见cell底部的边距
     */
    void onVisibilityChanged(
            View parentView,
            boolean isVertical,
            int firstVisibleItemIndex, int lastVisibleItemIndex,
            int firstItemTopOffset, int lastItemBottomOffset
    );

}
