/*
 * Every instance carries the type ApiErrors.TYPE_ENV, together with the caller's message and
 * errno.
 */
package com.meituan.msi.api;

import com.meituan.msi.bean.MsiException;

/** The API needs a live activity and the container has none; the caller should use its fallback. */
public class NoActivityException extends MsiException {
    public NoActivityException(String message, int errno) {
        super(message, ApiErrors.TYPE_ENV, errno);
    }
}
