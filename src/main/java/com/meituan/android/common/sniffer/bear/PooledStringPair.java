/*
 * Mutable pair of strings reused through a shared concurrent pool: obtain takes a pooled instance
 * and overwrites both fields, or allocates one when the pool is empty, and recycle puts an
 * instance back. Equality and hash use both strings by content, with nulls allowed.
 */
package com.meituan.android.common.sniffer.bear;

import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class PooledStringPair {

    private static final int POOL_MAX_SIZE = 30;

    @VisibleForTesting
    public static final Queue<PooledStringPair> pool = new ConcurrentLinkedQueue<>();

    public String key;

    public String value;

    public static PooledStringPair obtain(String key, String value) {
        PooledStringPair pooledObject = pool.poll();
        if (pooledObject == null) {
            pooledObject = new PooledStringPair(key, value);
        } else {
            pooledObject.key = key;
            pooledObject.value = value;
        }
        return pooledObject;
    }

    public PooledStringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Fields are not cleared, and the same instance recycled twice enters the pool twice, so
     * callers must stop using a pair once it is recycled.
     */
    public void recycle() {
        if (pool.size() < POOL_MAX_SIZE) {
            pool.add(this);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PooledStringPair that = (PooledStringPair) o;
        return TextUtils.equals(key, that.key) && TextUtils.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new String[]{key, value});
    }
}
