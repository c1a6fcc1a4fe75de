package com.meituan.android.yoda.interfaces;

/** Callback of a verification step that yields a value of type T. */
public interface YodaResultCallback<T> {
}
