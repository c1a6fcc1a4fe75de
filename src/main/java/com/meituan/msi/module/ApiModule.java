package com.meituan.msi.module;

import android.content.Context;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;

/**
 * Event module 实现此接口，此接口含有生命周期回调；
 */
public interface ApiModule {
    /**
     * 模块挂载到 Context 时回调
     * @param context 上下文
     * @param dispatcher 事件分发器
     */
    void attach(Context context, EventDispatcher dispatcher);

    /**
     * Handles a call routed to this module; event-only modules can leave it empty.
     */
    void handleEvent(MsiContext msiContext);

    /**
     * 模块从 Context 卸载时回调
     * @param context 上下文
     */
    void detach(Context context);
}
