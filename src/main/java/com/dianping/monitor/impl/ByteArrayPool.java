/*
 * Keeps a size-capped pool of byte arrays to reuse. obtain hands out the smallest pooled array
 * that is large enough, or allocates a new one. recycle puts arrays back and then trims the pool.
 * The same arrays are held in two lists that must stay in step: one in the order they were
 * recycled, used to evict the oldest, and one sorted by length, used to find the best fit.
 * currentSize tracks the total length of the pooled arrays, and all three public methods lock on
 * the pool instance.
 */
package com.dianping.monitor.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class ByteArrayPool {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The comparator used to sort the buffers.
     */
    public static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
        // Array lengths are never negative, so the subtraction cannot overflow. Arrays of equal
        // length compare as equal.
        @Override
        public int compare(final byte[] lhs, final byte[] rhs) {
            return lhs.length - rhs.length;
        }
    };

    /**
     * List of buffers forming LRU.
     */
    public List<byte[]> lruBuffers;

    /**
     * List of buffers sorted by size.
     */
    public List<byte[]> sortedBuffers;

    /**
     * Current size of the pool.
     */
    public int currentSize;

    /**
     * Maximum size of the pool.
     */
    public int maxSize;

    public ByteArrayPool(final int maxSize) {
        // If PatchProxy.isSupport reports a redirect for this call, PatchProxy.accessDispatch
        // handles it and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, 14682308)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(maxSize)}, this, changeQuickRedirect, 14682308);
            return;
        }
        lruBuffers = new LinkedList<byte[]>();
        // Kept in ascending length order by recycle, so that obtain can stop at the first array
        // that fits.
        sortedBuffers = new ArrayList<byte[]>(64);
        currentSize = 0;
        this.maxSize = maxSize;
    }

    /**
     * Gets a buffer from the pool of at least the given length 从池子中获取byte数组
     */
    public synchronized byte[] obtain(final int bytes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bytes)}, this, changeQuickRedirect, 15482638)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{new Integer(bytes)}, this, changeQuickRedirect, 15482638);
        }
        // The scan is in ascending length, so the first hit is the smallest array that fits. For
        // example, with pooled lengths 16, 64 and 256, obtain(50) returns the 64-byte array and
        // currentSize drops by 64. The returned array may be longer than requested, and it still
        // holds its old contents.
        for (int i = 0; i < sortedBuffers.size(); i++) {
            final byte[] buf = sortedBuffers.get(i);
            if (buf.length >= bytes) {
                currentSize -= buf.length;
                sortedBuffers.remove(i);
                // Arrays use identity equality, so this removes exactly this array from the
                // eviction order.
                lruBuffers.remove(buf);
                return buf;
            }
        }
        // If nothing fits, a fresh array of exactly the requested size is allocated. The pool does
        // not count it until it is recycled.
        return new byte[bytes];
    }

    /**
     * Puts the given buffer in the pool.
     */
    public synchronized void recycle(final byte[] buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, 13540115)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, 13540115);
            return;
        }
        if (buffer == null) {
            return;
        }
        // An array longer than the whole pool capacity is dropped rather than pooled.
        if (buffer.length <= maxSize) {
            lruBuffers.add(buffer);
            // binarySearch returns -(insertionPoint)-1 when there is no equal length. For example,
            // with lengths [16, 256], inserting 64 gives -2, and pos becomes 1.
            int pos = Collections.binarySearch(sortedBuffers, buffer, SIZE_COMPARATOR);
            if (pos < 0) {
                pos = -pos - 1;
            }
            sortedBuffers.add(pos, buffer);
            currentSize += buffer.length;

            // Trimming may evict older arrays, or the one just added if it alone exceeds the
            // remaining budget.
            trimToSize();
        }
    }

    public final synchronized void trimToSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15784359)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15784359);
            return;
        }
        // Eviction takes the least recently recycled array first. For example, with maxSize 100
        // and pooled lengths 60 (older) and 30, recycling 40 makes currentSize 130. The 60-byte
        // array is then removed, leaving 70.
        while (currentSize > maxSize) {
            final byte[] buf = lruBuffers.remove(0);
            sortedBuffers.remove(buf);
            currentSize -= buf.length;
        }
    }
}
