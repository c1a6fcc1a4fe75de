/*
 * Holds an immutable request. build copies the builder's header list into an unmodifiable one, and
 * newBuilder copies it back into a fresh mutable list, so edits to a builder never reach a built
 * Request. Header lookup and removal are case-insensitive and keep insertion order, which allows
 * repeated names. The builder defaults to GET, no body and a timeout of -1, and it requires only a
 * url.
 */
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** An HTTP request of the networking fork: url (string), method, headers, optional body and timeout. */
public final class Request {
    private final String url;
    private final String method;
    private final List<Header2> headers;
    private final RequestBody body;
    private final long timeout;
    private final Object tag;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        this.body = builder.body;
        this.timeout = builder.timeout;
        this.tag = builder.tag;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public List<Header2> headers() {
        return headers;
    }

    /** First value of the named header (case-insensitive), or null. */
    public String header(String name) {
        // Names compare case-insensitively; with two X-A headers, the one added first wins.
        for (Header2 h : headers) {
            if (h.getName().equalsIgnoreCase(name)) {
                return h.getValue();
            }
        }
        return null;
    }

    public RequestBody body() {
        return body;
    }

    /** Whole-call timeout in milliseconds; 0 means none, -1 means the client's default. */
    public long timeout() {
        return timeout;
    }

    public Object tag() {
        return tag;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return "Request{method=" + method + ", url=" + url + "}";
    }

    /** Builds a Request. */
    public static final class Builder {
        String url;
        String method = "GET";
        List<Header2> headers = new ArrayList<>();
        RequestBody body;
        long timeout = -1;
        Object tag;

        public Builder() {
        }

        Builder(Request request) {
            this.url = request.url;
            this.method = request.method;
            // The header list is copied so the new builder can add or remove headers without
            // touching this request; the body and tag objects are shared.
            this.headers = new ArrayList<>(request.headers);
            this.body = request.body;
            this.timeout = request.timeout;
            this.tag = request.tag;
        }

        public Builder url(String url) {
            if (url == null) {
                throw new NullPointerException("url == null");
            }
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            if (method == null || method.length() == 0) {
                throw new IllegalArgumentException("method is empty");
            }
            // Upper-cased, so method("post") stores POST; the value is not checked against known
            // methods.
            this.method = method.toUpperCase(java.util.Locale.US);
            return this;
        }

        /**
         * Clears any body set earlier. post and body set their fields independently of each other,
         * so body() alone keeps GET with a body.
         */
        public Builder get() {
            this.method = "GET";
            this.body = null;
            return this;
        }

        public Builder post(RequestBody body) {
            this.method = "POST";
            this.body = body;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder headers(List<Header2> headers) {
            // The given list is copied, so later changes to it do not affect this builder; null
            // clears all headers.
            this.headers = headers == null ? new ArrayList<Header2>() : new ArrayList<>(headers);
            return this;
        }

        /**
         * A null name throws from Header2; a null value becomes an empty string.
         */
        public Builder addHeader(String name, String value) {
            headers.add(new Header2(name, value));
            return this;
        }

        /** Sets the header, replacing all values of the same name. */
        public Builder header(String name, String value) {
            // Example: with headers a: 1 and A: 2, header("a", "3") removes both and leaves a: 3
            // at the end.
            removeHeader(name);
            return addHeader(name, value);
        }

        public Builder removeHeader(String name) {
            for (Iterator<Header2> it = headers.iterator(); it.hasNext(); ) {
                if (it.next().getName().equalsIgnoreCase(name)) {
                    it.remove();
                }
            }
            return this;
        }

        /**
         * Not validated here; see timeout() for the meaning of 0 and -1.
         */
        public Builder timeout(long timeoutMillis) {
            this.timeout = timeoutMillis;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            // Only the url is required, and it is not parsed, so a malformed string passes here.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
