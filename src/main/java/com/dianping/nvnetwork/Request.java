package com.dianping.nvnetwork;

import java.io.InputStream;
import java.util.HashMap;

/** A request of the NV network layer (Shark tunnel with HTTP fail-over): url, method, headers, body stream. */
public class Request {
    private final String reqId;
    private final String url;
    private final String method;
    private final HashMap<String, String> headers;
    private final InputStream input;
    private final int timeout;
    private final String catCommand;
    private final boolean onlyQuic;
    private final int priority;

    Request(Builder b) {
        this.reqId = b.reqId != null ? b.reqId : Long.toHexString(System.nanoTime()) + Integer.toHexString(System.identityHashCode(b));
        this.url = b.url;
        this.method = b.method;
        this.headers = b.headers;
        this.input = b.input;
        this.timeout = b.timeout;
        this.catCommand = b.catCommand;
        this.onlyQuic = b.onlyQuic;
        this.priority = b.priority;
    }

    public String reqId() {
        return reqId;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public void addHeaders(String name, String value) {
        headers.put(name, value);
    }

    public InputStream input() {
        return input;
    }

    /** Timeout in milliseconds; 0 means the default. */
    public int timeout() {
        return timeout;
    }

    public String catCommand() {
        return catCommand;
    }

    public boolean isOnlyQuic() {
        return onlyQuic;
    }

    public int getPriority() {
        return priority;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    @Override
    public String toString() {
        return method + " " + url;
    }

    /** Builds a Request. */
    public static class Builder {
        String reqId;
        String url;
        String method = "GET";
        HashMap<String, String> headers = new HashMap<>();
        InputStream input;
        int timeout;
        String catCommand;
        boolean onlyQuic;
        int priority;

        public Builder() {
        }

        public Builder(Request r) {
            this.reqId = r.reqId;
            this.url = r.url;
            this.method = r.method;
            this.headers = new HashMap<>(r.headers);
            this.input = r.input;
            this.timeout = r.timeout;
            this.catCommand = r.catCommand;
            this.onlyQuic = r.onlyQuic;
            this.priority = r.priority;
        }

        public Builder reqId(String reqId) {
            this.reqId = reqId;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method == null ? "GET" : method.toUpperCase(java.util.Locale.US);
            return this;
        }

        public Builder get() {
            return method("GET");
        }

        public Builder post(InputStream input) {
            this.input = input;
            return method("POST");
        }

        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
            return this;
        }

        public Builder addHeaders(String name, String value) {
            this.headers.put(name, value);
            return this;
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder catCommand(String catCommand) {
            this.catCommand = catCommand;
            return this;
        }

        public Builder onlyQuic(boolean onlyQuic) {
            this.onlyQuic = onlyQuic;
            return this;
        }

        public Builder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
