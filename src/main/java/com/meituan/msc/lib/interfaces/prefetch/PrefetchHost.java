package com.meituan.msc.lib.interfaces.prefetch;

/** Where a prefetch url handler runs (the runtime's app). */
public interface PrefetchHost {
    String getAppId();
}
