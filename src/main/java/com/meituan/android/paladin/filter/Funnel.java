/*
 * BloomFilter hashes the returned bytes, so equal values must give equal bytes.
 */
package com.meituan.android.paladin.filter;

/** Turns a value into the bytes that the bloom filter hashes. */
public interface Funnel<T> {

    byte[] toBytes(T value);
}
