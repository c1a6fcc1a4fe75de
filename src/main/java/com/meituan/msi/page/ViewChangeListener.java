package com.meituan.msi.page;

import android.view.View;

/**
 * Callback for custom views that are rendered dynamically.
 */
public interface ViewChangeListener {
    /**
     * 当动态渲染的自定义组件发生渲染变化的时候，会回调此方法。
     * @param target 目标渲染对象
     */
    void onViewChanged(View target);
}
