/*
 * Carries the status code, header map and raw body of one response back to the caller.
 */
package com.sankuai.meituan.mapfoundation.starship;

import java.util.Map;

/** A received response: status code, headers and body bytes. */
public final class StarshipResponse {
    private final int code;
    private final Map<String, Object> headers;
    private final byte[] body;

    public StarshipResponse(int code, Map<String, Object> headers, byte[] body) {
        this.code = code;
        this.headers = headers;
        // A null body becomes an empty array, so body() never returns null; headers may still be
        // null.
        this.body = body == null ? new byte[0] : body;
    }

    public int code() {
        return code;
    }

    public Map<String, Object> headers() {
        return headers;
    }

    public byte[] body() {
        return body;
    }
}
