package com.meituan.android.mrn.bindingx;

import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.react.uimanager.w0;

import java.util.Map;

/**
 * 对 com.alibaba.android.bindingx 不友好的项目，处理 binding event 的预留扩展
 */
public interface BindingHandler {
    /**
     * @param eventType           event type
     * @param boundView           target view
     * @param anchorView          anchor view
     * @param config              parsed binding config
     * @param originalExpressions origin biding arr
     * @param uiManager           {@link w0}
     */
    void onBindingEvent(int eventType, @NonNull View boundView, @NonNull Object anchorView, @NonNull com.alibaba.android.bindingx.core.e_2.c_2 config, @NonNull Map<String, Object> originalExpressions, @NonNull w0 uiManager);
}
