/*
 * Stateless request bean; the shared INSTANCE can stand in wherever a call has no arguments.
 */
package com.meituan.msi.bean;

import com.meituan.msi.annotations.MsiSupport;

/** Request bean of APIs that take no arguments. */
@MsiSupport
public class EmptyParam {
    public static final EmptyParam INSTANCE = new EmptyParam();
}
