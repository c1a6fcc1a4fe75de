/*
 * Adapts the untyped Consumer interface to MemoryMonitor's static dump handler, binding one
 * monitor at construction.
 */
package com.meituan.msc.modules.reporter.memory;

import com.meituan.msc.common.support.java.util.function.Consumer;

// Forwards the received memory level to the monitor.
public final class MemoryDumpConsumer implements Consumer {
    public final MemoryMonitor monitor;

    public MemoryDumpConsumer(MemoryMonitor monitor) {
        this.monitor = monitor;
    }

    /**
     * Static factory matching the constructor, typed as the Consumer interface.
     */
    public static Consumer create(MemoryMonitor monitor) {
        return new MemoryDumpConsumer(monitor);
    }

    @Override
    public void accept(Object level) {
        // The argument is cast to Integer, so any other type throws ClassCastException before the
        // handler runs.
        MemoryMonitor.handleDumpLevel(this.monitor, (Integer) level);
    }
}
