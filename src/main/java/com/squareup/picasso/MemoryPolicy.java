/*
 * Memory-cache bit flags: NO_CACHE is 1 and NO_STORE is 2. Reads are allowed unless bit 1 is set
 * and writes unless bit 2 is set, so a policy of 3 forbids both.
 */
package com.squareup.picasso;

/**
 * Memory cache flags of a request.
 */
public enum MemoryPolicy {
    NO_CACHE(1 << 0),
    NO_STORE(1 << 1);

    public final int index;

    MemoryPolicy(int index) {
        this.index = index;
    }

    public static boolean shouldReadFromMemoryCache(int memoryPolicy) {
        return !((memoryPolicy & NO_CACHE.index) != 0);
    }

    public static boolean shouldWriteToMemoryCache(int memoryPolicy) {
        return !((memoryPolicy & NO_STORE.index) != 0);
    }
}
