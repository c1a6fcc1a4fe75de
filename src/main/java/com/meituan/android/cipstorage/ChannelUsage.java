/*
 * A plain mutable holder of byte counts, all zero until a caller fills them in. total adds all six
 * fields, so key-value and other usage count alongside the four file locations.
 */
package com.meituan.android.cipstorage;

/** Bytes a storage channel takes, per kind of storage. */
public class ChannelUsage {
    public long internalFileSize;
    public long internalCacheSize;
    public long externalFileSize;
    public long externalCacheSize;
    public long kvSize;
    public long otherSize;

    public long total() {
        return internalFileSize + internalCacheSize + externalFileSize + externalCacheSize + kvSize + otherSize;
    }
}
