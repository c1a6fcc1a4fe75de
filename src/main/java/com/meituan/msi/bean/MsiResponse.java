/*
 * Generic wrapper that puts any answer value under one public data field, null until set.
 */
package com.meituan.msi.bean;

import com.meituan.msi.annotations.MsiSupport;

/** Answer data wrapped in a "data" object. */
@MsiSupport
public class MsiResponse<T> {
    public T data;
}
