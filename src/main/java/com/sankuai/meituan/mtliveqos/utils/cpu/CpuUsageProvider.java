package com.sankuai.meituan.mtliveqos.utils.cpu;

/**
 * Implementations report a non-negative usage value for the current process.
 */
public interface CpuUsageProvider {
    /**
     * Get CPU Usage
     *
     * @return usage of the current process, never negative
     */
    float getCpuUsage();
}
