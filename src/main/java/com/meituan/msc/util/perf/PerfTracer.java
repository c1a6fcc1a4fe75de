/*
 * Produces named PerfEvent records: begin/end markers, spans from given timestamps, and instant
 * points.
 */
package com.meituan.msc.util.perf;

public interface PerfTracer {
    PerfEvent begin(String name);

    PerfEvent end(String name);

    PerfEvent record(String name, long begin);

    PerfEvent complete(String name, long begin, long end);

    PerfEvent instant(String name);
}
