/*
 * Lazily creates the value: get() calls create() under the holder's lock and caches the result in
 * the volatile field, and a null result makes the next get() call create() again.
 */
package com.meituan.android.bizpaysdk.utils;

public abstract class LazyHolder<T> {
    public volatile T value;

    public final T get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = create();
                }
            }
        }
        return value;
    }

    public abstract T create();
}
