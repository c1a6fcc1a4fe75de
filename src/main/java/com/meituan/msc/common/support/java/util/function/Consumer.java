/*
 * Declares a single-method callback that receives one value of type T.
 */
package com.meituan.msc.common.support.java.util.function;

/** Takes one value and returns nothing (java.util.function.Consumer for older platforms). */
public interface Consumer<T> {
    void accept(T t);
}
