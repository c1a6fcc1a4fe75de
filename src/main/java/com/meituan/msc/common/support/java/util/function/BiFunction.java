/*
 * Two-argument function returning a result, the same shape as java.util.function.BiFunction.
 */
package com.meituan.msc.common.support.java.util.function;

public interface BiFunction<T, U, R> {
    R apply(T t, U u);
}
