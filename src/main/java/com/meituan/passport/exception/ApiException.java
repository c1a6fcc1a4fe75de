/*
 * A checked exception that carries the server's numeric code and error type alongside the message,
 * so callers can branch on the code.
 */
package com.meituan.passport.exception;

/**
 * An error the passport server answered with: its message, code and error type.
 */
public class ApiException extends Exception {
    public final int code;
    public final String type;

    public ApiException(String message, int code, String type) {
        super(message);
        this.code = code;
        this.type = type;
    }

    /**
     * Keeps the underlying failure as the cause, alongside the server's code and type.
     */
    public ApiException(String message, Throwable cause, int code, String type) {
        super(message, cause);
        this.code = code;
        this.type = type;
    }
}
