/*
 * Two-argument consumer with no return value, the same shape as java.util.function.BiConsumer.
 */
package com.meituan.msc.common.support.java.util.function;

public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
