/*
 * Keeps up to four spare byte arrays of one fixed size, handed out and taken back under the
 * object's lock.
 */
package com.dianping.networklog;

import java.util.ArrayDeque;

/** Reuses byte buffers of one size for Logan's uploads. */
public final class BufferPool {
    private static final int MAX_POOLED = 4;
    private final int size;
    private final ArrayDeque<byte[]> pool = new ArrayDeque<>();

    public BufferPool(int size) {
        this.size = size;
    }

    public synchronized byte[] obtain(int minSize) {
        byte[] b = pool.pollFirst();
        // A pooled buffer that is too small is discarded, not put back.
        if (b == null || b.length < minSize) {
            // e.g. size 4096 with minSize 10000 gives a new byte[10000], which recycle will not
            // keep.
            return new byte[Math.max(size, minSize)];
        }
        return b;
    }

    public synchronized void recycle(byte[] buffer) {
        // Only arrays exactly the pool size are kept, at most four; any other is left to the
        // garbage collector.
        if (buffer != null && buffer.length == size && pool.size() < MAX_POOLED) {
            pool.addFirst(buffer);
        }
    }
}
