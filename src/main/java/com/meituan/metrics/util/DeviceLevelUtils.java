/*
 * Classifies the device from total memory and CPU count and caches the result for the process.
 * Memory comes from ActivityManager, with /proc/meminfo as the fallback. The CPU count comes from
 * cpuN entries under /sys, with the runtime's processor count as the fallback. Both values must be
 * positive to get a level; otherwise UN_KNOW is returned and not cached, so a later call tries
 * again.
 */
package com.meituan.metrics.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** Rates the device LOW / MIDDLE / HIGH from its memory size and CPU count. */
public class DeviceLevelUtils {
    public enum DeviceLevel {
        UN_KNOW(0), LOW(1), MIDDLE(2), HIGH(3);

        private final int value;

        DeviceLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private static volatile DeviceLevel cached;

    public static DeviceLevel getDeviceLevel(Context context) {
        // The check is unsynchronized, so two first callers may both compute and each write the
        // cache.
        if (cached != null) {
            return cached;
        }
        if (context == null) {
            return DeviceLevel.UN_KNOW;
        }
        long totalMem = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                am.getMemoryInfo(info);
                totalMem = info.totalMem;
            }
        } catch (Throwable ignored) {
        }
        if (totalMem <= 0) {
            // meminfo reports kB, so the value is multiplied by 1024 to give bytes, the same unit
            // as totalMem.
            totalMem = getMemInfoValue("MemTotal:") * 1024L;
        }
        int cpus = getCpuCount();
        if (totalMem <= 0 || cpus <= 0) {
            return DeviceLevel.UN_KNOW;
        }
        long gb = 1024L * 1024L * 1024L;
        DeviceLevel level;
        // Both thresholds of a level must hold: 8 GB with 8 CPUs is HIGH, 8 GB with 6 CPUs falls
        // to MIDDLE, 4 GB with 8 CPUs is MIDDLE, and 2 GB is LOW.
        if (totalMem >= 6 * gb && cpus >= 8) {
            level = DeviceLevel.HIGH;
        } else if (totalMem >= 3 * gb && cpus >= 4) {
            level = DeviceLevel.MIDDLE;
        } else {
            level = DeviceLevel.LOW;
        }
        cached = level;
        return level;
    }

    public static int getCpuCount() {
        // Counts only entries named cpu followed by digits, so entries such as cpufreq are not
        // counted.
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(f -> f.getName().matches("cpu[0-9]+"));
        if (cpus != null && cpus.length > 0) {
            return cpus.length;
        }
        return Runtime.getRuntime().availableProcessors();
    }

    /** A value (kB) of /proc/meminfo by its label, e.g. "MemTotal:"; 0 when unreadable. */
    public static long getMemInfoValue(String label) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(label)) {
                    // For example, "MemTotal:  3891234 kB" gives 3891234; the unit text after the
                    // number is ignored.
                    String[] parts = line.substring(label.length()).trim().split("\\s+");
                    return Long.parseLong(parts[0]);
                }
            }
        } catch (Throwable ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                }
            }
        }
        // A missing label, an unreadable file or a bad number all end here with 0.
        return 0;
    }
}
