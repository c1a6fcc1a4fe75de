package com.meituan.android.common.locate.cache;

/** Lock owner for the location SDK's preference caches. */
public class CacheManager {
}
