package com.meituan.msc.lib.interfaces.prefetch;

/** Where a prefetch url handler runs. */
public interface PrefetchHost {
}
