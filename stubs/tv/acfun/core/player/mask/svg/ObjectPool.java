// Stand-in for the AcFun danmaku-mask SDK (no registry serves it): a bounded pool of reusable objects.
package tv.acfun.core.player.mask.svg;

import java.util.ArrayDeque;

public class ObjectPool<T> {
    private final int maxSize;
    private final ArrayDeque<T> pool = new ArrayDeque<>();

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }

    /** A pooled object, or null when the pool is empty. */
    public synchronized T acquire() {
        return pool.pollFirst();
    }

    public synchronized void release(T item) {
        if (item != null && pool.size() < maxSize) {
            pool.addLast(item);
        }
    }
}
