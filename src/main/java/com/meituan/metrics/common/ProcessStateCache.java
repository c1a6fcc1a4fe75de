/*
 * Static process-wide holders for values shared between monitors: the exit information recorded
 * for one pid, a memory snapshot reused for up to one second, timestamps and device readings. The
 * reads and writes here are plain static field accesses with no locking, apart from the fields
 * marked volatile.
 */
package com.meituan.metrics.common;

import android.app.ApplicationExitInfo;
import android.os.Debug;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProcessStateCache {


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * exitPid starts at -1, so getExitInfoForPid returns null for any real pid until setExitInfo
     * runs.
     */
    public static int exitPid = -1;
    public static ApplicationExitInfo exitInfo;
    public static int exitReasonCache = -1;
    public static int exitStatusCache = -1;
    public static int exitImportanceCache = -1;
    public static int exitTimestampCache = -1;
    public static Debug.MemoryInfo memoryInfo;
    public static long memoryInfoTime;

    public static long startTimeMs;

    public static long lastCheckTimeMs;

    // Device state kept by LoadScoreMonitor: thermal status, battery level (%), battery temperature (°C), charging (1/0), pss (kB).
    public static volatile int thermalStatus;
    public static volatile int batteryLevel;
    public static volatile int batteryTemperature;
    public static volatile int charging;
    public static volatile long pssKb;

    /**
     * Only one pid's exit info is kept; a query for any other pid gets null rather than a lookup.
     */
    public static ApplicationExitInfo getExitInfoForPid(int pid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pid)}, null, changeQuickRedirect, 12836356)) {
            return (ApplicationExitInfo) PatchProxy.accessDispatch(new Object[]{new Integer(pid)}, null, changeQuickRedirect, 12836356);
        }
        if (exitPid == pid) {
            return exitInfo;
        }
        return null;
    }

    public static void setExitInfo(int pid, ApplicationExitInfo info) {
        exitPid = pid;
        exitInfo = info;
    }

    public static Debug.MemoryInfo getMemoryInfo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 503356)) {
            return (Debug.MemoryInfo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 503356);
        }
        long currentTime = SystemClock.uptimeMillis();
        // The time check uses SystemClock.uptimeMillis; a snapshot taken at 5000 ms is returned
        // again at 5800 ms and refreshed at 6000 ms, since 6000 minus 5000 is not below 1000.
        if (memoryInfo != null && currentTime - memoryInfoTime < 1000) {
            // 1 秒内不重复采集。
            return memoryInfo;
        }
        if (memoryInfo == null) {
            // A single MemoryInfo object is created once and refilled in place, so every caller
            // holds the same instance, and its values change on the next refresh.
            memoryInfo = new Debug.MemoryInfo();
        }
        Debug.getMemoryInfo(memoryInfo);
        memoryInfoTime = currentTime;
        return memoryInfo;
    }

    /**
     * The supplied snapshot gets the current uptime as its time, so getMemoryInfo returns it for
     * the next second.
     */
    public static void setMemoryInfo(Debug.MemoryInfo memoryInfo) {
        if (PatchProxy.isSupport(new Object[]{memoryInfo}, null, changeQuickRedirect, 1929248)) {
            PatchProxy.accessDispatch(new Object[]{memoryInfo}, null, changeQuickRedirect, 1929248);
        } else {
            ProcessStateCache.memoryInfo = memoryInfo;
            memoryInfoTime = SystemClock.uptimeMillis();
        }
    }

}
