/*
 * Binds a MemoryMonitor and a RenderHost into a Consumer, so a memory level passed later reaches
 * the monitor's static render handler together with the host captured at construction.
 */
package com.meituan.msc.modules.reporter.memory;

import com.meituan.msc.common.support.java.util.function.Consumer;
import com.meituan.msc.modules.page.render.RenderHost;

// Forwards the received memory level, together with the render host, to the monitor.
public final class MemoryRenderConsumer implements Consumer {
    public final MemoryMonitor monitor;
    public final RenderHost renderHost;

    public MemoryRenderConsumer(MemoryMonitor monitor, RenderHost renderHost) {
        this.monitor = monitor;
        this.renderHost = renderHost;
    }

    /**
     * Static factory matching the constructor, returning the Consumer interface type.
     */
    public static Consumer create(MemoryMonitor monitor, RenderHost renderHost) {
        return new MemoryRenderConsumer(monitor, renderHost);
    }

    @Override
    public void accept(Object level) {
        // Casts the untyped argument to Integer; any other type throws ClassCastException before
        // the handler runs.
        MemoryMonitor.handleRenderLevel(this.monitor, this.renderHost, (Integer) level);
    }
}
