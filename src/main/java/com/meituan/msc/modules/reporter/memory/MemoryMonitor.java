/*
 * Stores the latest trim, dump and render memory levels on a monitor and logs each one. Static
 * handlers write the fields and getters read them; volatile lets a reader on another thread see
 * the last write.
 */
package com.meituan.msc.modules.reporter.memory;

import com.meituan.msc.modules.page.render.RenderHost;
import com.meituan.msc.modules.reporter.MSCLogger;

/** Memory levels the container was told about (trim, dump and per-render-host), last one kept. */
public class MemoryMonitor {
    /**
     * -1 means no level has been reported yet, or that the last report was null.
     */
    private volatile int lastTrimLevel = -1;
    private volatile int lastDumpLevel = -1;
    private volatile int lastRenderLevel = -1;

    public static void handleTrimLevel(MemoryMonitor monitor, Integer level) {
        // Unboxing a null Integer would throw, so null is mapped to -1 first.
        monitor.lastTrimLevel = level == null ? -1 : level;
        MSCLogger.info("MemoryMonitor", "trim level", level);
    }

    public static void handleDumpLevel(MemoryMonitor monitor, Integer level) {
        monitor.lastDumpLevel = level == null ? -1 : level;
        MSCLogger.info("MemoryMonitor", "dump level", level);
    }

    /**
     * The render host only enters the log line; the level is kept per monitor, not per host.
     */
    public static void handleRenderLevel(MemoryMonitor monitor, RenderHost renderHost, Integer level) {
        monitor.lastRenderLevel = level == null ? -1 : level;
        MSCLogger.info("MemoryMonitor", "render level", level, renderHost);
    }

    public int getLastTrimLevel() {
        return lastTrimLevel;
    }

    public int getLastDumpLevel() {
        return lastDumpLevel;
    }

    public int getLastRenderLevel() {
        return lastRenderLevel;
    }
}
