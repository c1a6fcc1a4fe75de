/*
 * Declares only the state names; ordinals follow the listing, with INIT first and INVALID last.
 */
package com.meituan.android.mrn.prefetch;

/**
 * The state of one data prefetch: made, prepared, waiting to be sent, in flight, done, failed, or
 * no longer usable.
 */
public enum PrefetchStatus {
    INIT, PREPARE, WAIT, ING, SUCCESS, FAIL, INVALID
}
