/*
 * Computes the process's CPU percent as the change in process CPU time over the change in uptime,
 * divided by the core count. The previous readings are kept between calls.
 */
package com.meituan.metrics.sampler.cpu;

import android.os.Process;
import android.os.SystemClock;

import com.meituan.metrics.util.DeviceLevelUtils;

/** Makes the cpu usage reader of CpuSampler: the process's cpu time over wall time and cores. */
public class RecceDownloadRunnable implements CpuUsageReader {
    private long lastCpuMs = -1;
    private long lastUptimeMs;

    public static CpuUsageReader create() {
        return new RecceDownloadRunnable();
    }

    /** 0 at the first read (no interval yet); -1 when the process cpu time is not known. */
    @Override
    public synchronized double read() {
        long cpuMs = Process.getElapsedCpuTime();
        long uptimeMs = SystemClock.uptimeMillis();
        if (cpuMs < 0) {
            return -1;
        }
        double rate = 0;
        // Clamped to at least one core, so a zero or negative count cannot cause division by zero.
        int cores = Math.max(1, DeviceLevelUtils.getCpuCount());
        if (lastCpuMs >= 0 && uptimeMs > lastUptimeMs) {
            // For example, 500 ms of CPU over 1000 ms of uptime on 4 cores gives 500*100/(1000*4)
            // = 12.5.
            rate = (cpuMs - lastCpuMs) * 100.0 / ((uptimeMs - lastUptimeMs) * cores);
        }
        lastCpuMs = cpuMs;
        lastUptimeMs = uptimeMs;
        return rate;
    }
}
