/*
 * Mutable holder for a count, a ratio and an offset, all starting at zero.
 */
package com.meituan.android.edfu.utils;

public final class ValueHolder {
    public int count;
    public float ratio;
    public long offset;

    public ValueHolder() {
        this.count = 0;
        this.ratio = 0.0F;
        this.offset = 0L;
    }
}
