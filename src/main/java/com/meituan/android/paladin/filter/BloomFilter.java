/*
 * Sets hashCount bits per value in a BitSet using double hashing. The 64-bit hash is split into h1
 * and h2, and the i-th index is h1 + i*h2 reduced into the bit range. put and mightContain are
 * synchronized on the filter, so one filter can be shared across threads.
 */
package com.meituan.android.paladin.filter;

import java.util.BitSet;

/**
 * Bloom filter: sized for an expected count and false-positive rate; mightContain never misses a value that was put.
 */
public final class BloomFilter<T> {

    private final Funnel<? super T> funnel;
    private final BitSet bits;
    private final int bitCount;
    private final int hashCount;

    private BloomFilter(Funnel<? super T> funnel, int bitCount, int hashCount) {
        this.funnel = funnel;
        this.bitCount = bitCount;
        this.hashCount = hashCount;
        this.bits = new BitSet(bitCount);
    }

    public static <T> BloomFilter<T> create(Funnel<? super T> funnel, int expectedCount, double falsePositiveRate) {
        int n = Math.max(1, expectedCount);
        // m = -n ln p / (ln 2)^2 and k = (m/n) ln 2; for example, n=1000 and p=0.01 give m=9586
        // bits and k=7. At least 64 bits and one hash are used, and an expected count below 1
        // counts as 1.
        int m = (int) Math.ceil(-n * Math.log(falsePositiveRate) / (Math.log(2) * Math.log(2)));
        int k = Math.max(1, (int) Math.round((double) m / n * Math.log(2)));
        return new BloomFilter<>(funnel, Math.max(64, m), k);
    }

    public synchronized void put(T value) {
        long h = hash(value);
        int h1 = (int) h;
        int h2 = (int) (h >>> 32);
        for (int i = 1; i <= hashCount; i++) {
            bits.set(index(h1 + i * h2));
        }
    }

    public synchronized boolean mightContain(T value) {
        long h = hash(value);
        int h1 = (int) h;
        int h2 = (int) (h >>> 32);
        for (int i = 1; i <= hashCount; i++) {
            if (!bits.get(index(h1 + i * h2))) {
                return false;
            }
        }
        return true;
    }

    private int index(int combined) {
        // Masking the sign bit keeps the index non-negative when h1 + i*h2 overflows.
        return (combined & Integer.MAX_VALUE) % bitCount;
    }

    /** 64-bit FNV-1a of the funnelled bytes. */
    private long hash(T value) {
        long h = 0xcbf29ce484222325L;
        for (byte b : funnel.toBytes(value)) {
            h ^= (b & 0xff);
            h *= 0x100000001b3L;
        }
        return h;
    }
}
