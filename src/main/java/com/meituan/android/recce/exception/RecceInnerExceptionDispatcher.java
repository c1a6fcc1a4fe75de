/*
 * Turns a RecceException kind into its code and name and calls the page's handler from
 * RecceContext2. The three-argument form first folds the params into a new throwable.
 */
package com.meituan.android.recce.exception;

import com.meituan.android.recce.context.RecceContext2;

import java.util.Map;

/**
 * Hands runtime failures of a Recce instance to the page's exception handler.
 */
public class RecceInnerExceptionDispatcher {
    private final RecceContext2 businessContext;

    public RecceInnerExceptionDispatcher(RecceContext2 businessContext) {
        this.businessContext = businessContext;
    }

    public void handleException(RecceException exception, Throwable error) {
        // With no context or no handler, the failure is dropped silently.
        RecceExceptionHandler handler = businessContext == null ? null : businessContext.getExceptionHandler();
        if (handler != null) {
            handler.handleException(exception.getCode(), exception.getErrorName(), error);
        }
    }

    /** The params describe the failure; they are added to the throwable's message. */
    public void handleException(RecceException exception, Throwable error, Map<String, Object> params) {
        Throwable described = error;
        if (params != null && !params.isEmpty()) {
            // For example, message "boom" with params {id=3} gives "boom {id=3}" with the original
            // error as cause; a null error gives "null {id=3}".
            described = new Throwable(String.valueOf(error == null ? null : error.getMessage()) + " " + params, error);
        }
        handleException(exception, described);
    }
}
