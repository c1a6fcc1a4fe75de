/*
 * Single-argument boolean test with the same shape as java.util.function.Predicate.
 */
package com.meituan.msc.common.support.java.util.function;

/**
 * 用于平替Java8接口
 *
 */
public interface Predicate<T> {
    boolean test(T t);
}
