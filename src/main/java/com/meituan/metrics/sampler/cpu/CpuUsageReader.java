/*
 * read may throw; callers must handle exceptions as well as negative results.
 */
package com.meituan.metrics.sampler.cpu;

/** Reads the process's cpu use (percent of all cores) since the last read; negative when it cannot be read. */
public interface CpuUsageReader {
    double read() throws Exception;
}
