/*
 * Double-checked lazy holder: getValue reads the volatile field once without locking, and only on
 * null does it lock, check again and call createValue. A createValue that returns null is called
 * again on every later getValue.
 */
package com.rentenia.android.utils;

/**
 * A value created on first use, once, by createValue.
 */
public abstract class Lazy<T> {
    private volatile T value;

    public abstract T createValue();

    public final T getValue() {
        T v = value;
        if (v == null) {
            synchronized (this) {
                v = value;
                if (v == null) {
                    v = createValue();
                    value = v;
                }
            }
        }
        return v;
    }
}
