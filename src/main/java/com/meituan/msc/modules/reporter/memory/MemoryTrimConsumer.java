/*
 * Adapts the untyped Consumer interface to MemoryMonitor's static trim handler, binding one
 * monitor at construction.
 */
package com.meituan.msc.modules.reporter.memory;

import com.meituan.msc.common.support.java.util.function.Consumer;

// Forwards the received memory level to the monitor.
public final class MemoryTrimConsumer implements Consumer {
    public final MemoryMonitor monitor;

    public MemoryTrimConsumer(MemoryMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Static factory matching the constructor, typed as Consumer.
     */
    public static Consumer create(MemoryMonitor monitor) {
        return new MemoryTrimConsumer(monitor);
    }

    @Override
    public void accept(Object level) {
        // The cast to Integer throws ClassCastException for any other argument type.
        MemoryMonitor.handleTrimLevel(this.monitor, (Integer) level);
    }
}
