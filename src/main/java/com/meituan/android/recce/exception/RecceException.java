/*
 * Each constant carries a fixed code, 1001 to 1007 in declaration order, and a lower snake case
 * name. RecceInnerExceptionDispatcher passes both to the page's handler.
 */
package com.meituan.android.recce.exception;

/**
 * The kinds of Recce runtime failures, each with the code and name handed to the exception handler.
 */
public enum RecceException {
    INIT_SO_FAILED(1001, "init_so_failed"),
    RECCE_SO_UN_AVAILABLE(1002, "recce_so_unavailable"),
    INIT_HOST_FAILED(1003, "init_host_failed"),
    OFFLINE_RESOURCE_FAILED(1004, "offline_resource_failed"),
    RECCE_CONTEXT_ERROR(1005, "recce_context_error"),
    EVENT_DISPATCH_PANIC(1006, "event_dispatch_panic"),
    HOST_PANIC(1007, "host_panic");

    private final int code;
    private final String errorName;

    /**
     * A handler receives only the code and the name, not the constant itself.
     */
    RecceException(int code, String errorName) {
        this.code = code;
        this.errorName = errorName;
    }

    public int getCode() {
        return code;
    }

    public String getErrorName() {
        return errorName;
    }
}
