/*
 * Exception carrying an HTTP response's status code, reason phrase and the response itself.
 */
package com.sankuai.meituan.retrofit2.exception;

import com.sankuai.meituan.retrofit2.Response;

/** A call whose body was asked for answered with a non-2xx status; keeps the code, reason and response. */
public final class HttpException extends Exception {
    private final int code;
    private final String message;
    private final transient Response<?> response;

    public HttpException(Response<?> response) {
        // Example: code 404 with reason Not Found gives the message HTTP 404 Not Found; a null
        // response gives just HTTP and a space.
        super("HTTP " + (response == null ? "" : response.code() + " " + response.message()));
        // -1 marks a null response.
        this.code = response == null ? -1 : response.code();
        this.message = response == null ? null : response.message();
        this.response = response;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    /** The whole response (null after serialization). */
    public Response<?> response() {
        return response;
    }
}
