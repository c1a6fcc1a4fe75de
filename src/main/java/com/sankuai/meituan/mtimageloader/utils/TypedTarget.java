/*
 * Declares an empty generic interface whose R no member uses.
 */
package com.sankuai.meituan.mtimageloader.utils;

public interface TypedTarget<R> {
}
