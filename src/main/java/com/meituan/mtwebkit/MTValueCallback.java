/*
 * A callback with a single method, so callers can pass a lambda that gets the value once it is
 * ready.
 */
package com.meituan.mtwebkit;

/** Receives a value produced asynchronously by the web view (such as a script's result). */
public interface MTValueCallback<T> {
    void onReceiveValue(T value);
}
