package com.meituan.msi.component;

import android.view.View;

import com.meituan.msi.bean.MsiContext;

/**
 * Builds and refreshes a component view from bound data of type T; both calls carry the caller's
 * version and source.
 */
public interface IMsiComponent<T> {
    /**
     * 创建View
     * @param version 版本
     * @param source 业务方来源
     * @param data 要绑定的数据
     * @return 当前View
     */
    View initView(String version, String source, T data, MsiContext context);

    /**
     * 更新数据
     * @param version 版本
     * @param source 业务方来源
     * @param data 要绑定的数据
     */
    boolean updateComponentView(String version, String source, T data);
}
