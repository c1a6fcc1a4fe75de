/*
 * Stateless response bean; the shared INSTANCE answers calls that return nothing.
 */
package com.meituan.msi.bean;

import com.meituan.msi.annotations.MsiSupport;

/** Response bean of APIs that answer with no data. */
@MsiSupport
public class EmptyResponse {
    public static final EmptyResponse INSTANCE = new EmptyResponse();
}
