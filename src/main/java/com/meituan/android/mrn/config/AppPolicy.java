package com.meituan.android.mrn.config;

import com.meituan.android.mrn.container.MRNContainer;

/**
 * App级策略
 */
public interface AppPolicy {
    /**
     * 继续（或Finish）MrnContainer加载
     */
    boolean shouldHandle(MRNContainer container, LoadOptions options);

    /**
     * 获取scheme对应的优先级
     */
    int getPriority(String scheme);
}
