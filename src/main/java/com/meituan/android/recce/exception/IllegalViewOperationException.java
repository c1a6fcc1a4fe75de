/*
 * Unchecked exception with a message and cause; the view is stored without a check, so it may be
 * null.
 */
package com.meituan.android.recce.exception;

import android.view.View;

/**
 * A view operation that failed; keeps the view it concerned.
 */
public class IllegalViewOperationException extends RuntimeException {
    public final View view;

    public IllegalViewOperationException(String message, View view, Throwable cause) {
        super(message, cause);
        this.view = view;
    }
}
