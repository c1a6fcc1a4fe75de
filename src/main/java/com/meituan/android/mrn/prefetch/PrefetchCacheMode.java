/*
 * Declares only the three retention choices; the enum carries no behaviour of its own.
 */
package com.meituan.android.mrn.prefetch;

/**
 * How long prefetched data is kept: for the page it was fetched for (DEFAULT), until a newer
 * response replaces it (UPDATE), or for good (FOREVER).
 */
public enum PrefetchCacheMode {
    DEFAULT, UPDATE, FOREVER
}
