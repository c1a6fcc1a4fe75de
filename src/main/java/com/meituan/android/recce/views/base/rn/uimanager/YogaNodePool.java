/*
 * Holds one process-wide synchronized pool of Yoga nodes, so any thread may acquire or release
 * nodes without extra locking.
 */
package com.meituan.android.recce.views.base.rn.uimanager;

import android.support.v4.util.Pools;

import com.facebook.yoga.YogaNode;

/**
 * Reuses the Yoga nodes of disposed shadow nodes. Shared by all pages; acquire returns null when
 * the pool is empty.
 */
public final class YogaNodePool {
    /**
     * At most 1024 nodes are kept. Releasing into a full pool returns false, and that node is not
     * kept.
     */
    private static final Pools.SynchronizedPool<YogaNode> POOL = new Pools.SynchronizedPool<>(1024);

    private YogaNodePool() {
    }

    public static Pools.SynchronizedPool<YogaNode> get() {
        return POOL;
    }
}
