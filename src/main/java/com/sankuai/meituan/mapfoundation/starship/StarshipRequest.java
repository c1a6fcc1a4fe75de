/*
 * Holds one request's URL, method, headers and body for the interceptors to read; only the header
 * map can change after construction.
 */
package com.sankuai.meituan.mapfoundation.starship;

import java.util.HashMap;
import java.util.Map;

/** A request passed along the interceptor chain; headers may be changed in place by interceptors. */
public final class StarshipRequest {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final HttpRequest.Body body;

    public StarshipRequest(String url, String method, Map<String, String> headers, HttpRequest.Body body) {
        this.url = url;
        this.method = method;
        // A null map becomes an empty HashMap so interceptors can always add headers. A map that
        // is passed in is stored, not copied, so the caller sees the interceptors' changes.
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        this.body = body;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public HttpRequest.Body body() {
        return body;
    }
}
