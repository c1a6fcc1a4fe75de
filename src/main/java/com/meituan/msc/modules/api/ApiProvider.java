/*
 * Provider tied to one ApiFunction type, fixed by its type parameter.
 */
package com.meituan.msc.modules.api;

@FunctionalInterface
public interface ApiProvider<T extends ApiFunction<?, ?>> {
}
