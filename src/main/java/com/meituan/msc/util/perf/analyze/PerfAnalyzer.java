package com.meituan.msc.util.perf.analyze;

import com.meituan.msc.common.support.java.util.function.Predicate;
import com.meituan.msc.util.perf.PerfEvent;

/**
 * 对性能数据进行解析
 */
public interface PerfAnalyzer extends Predicate<PerfEvent> {
}
