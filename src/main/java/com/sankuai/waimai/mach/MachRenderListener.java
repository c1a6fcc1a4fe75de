package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.node.MachNodeContainer;

/**
 * The render listener.
 *
 */

public interface MachRenderListener {
    /**
     * 当Mach执行渲染的时候的回调
     */
    void onRender(MachNodeContainer rootNode);

    /**
     * 当Mach结束渲染的时候调用
     */
    void onRenderComplete();

    /**
     * 当Mach渲染失败调用
     */
    void onRenderError(int code, Throwable exception);
}
