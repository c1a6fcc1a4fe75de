/*
 * Wraps a value in a WeakReference so the holder does not keep it alive. getReference returns null
 * once the value is collected or the field is cleared.
 */
package com.meituan.android.mrn.utils;

import java.lang.ref.WeakReference;

public class WeakHolder<T> {
    public WeakReference<T> reference;

    public WeakHolder(T value) {
        this.reference = new WeakReference<>(value);
    }

    public T getReference() {
        return reference == null ? null : reference.get();
    }
}
