/*
 * Callback with a single no-argument refresh method, documented as redrawing the canvas.
 */
package com.meituan.msi.api.component.canvas;

public interface CanvasRefreshListener {
    /**
     * 刷新画布
     */
    void refresh();
}
