/*
 * Single-method callback that is handed the RenderEngine on its ready event.
 */
package com.meituan.msc.modules.api.msi;

import com.meituan.msc.modules.engine.RenderEngine;

/**
 * 用于监听 Engine 的事件
 */
public interface MsiEngineListener {
    void onEngineReady(RenderEngine renderEngine);
}
