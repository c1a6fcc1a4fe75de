/*
 * Holds the outcome of one request, built through Builder. newBuilder copies a response into a
 * builder, so a caller can change a field and build a new response. catExtendMap is the only field
 * that can change after the response is built.
 */
package com.dianping.nvnetwork;

import java.util.HashMap;

/** A response of the NV network layer: status code (negative for local failures), headers, body bytes, error. */
public class Response {
    private final int statusCode;
    private final HashMap<String, String> headers;
    private final byte[] result;
    private final Object error;
    private final int source;
    /**
     * This is the only non-final field, and setCatExtendMap replaces it after construction.
     * Builder has no setter for it, so a response built from a fresh Builder has it null.
     */
    private java.util.Map<String, String> catExtendMap;

    /**
     * The builder's references are taken as they are, so the headers map and the body array are
     * shared with the builder.
     */
    Response(Builder b) {
        this.statusCode = b.statusCode;
        this.headers = b.headers;
        this.result = b.result;
        this.error = b.error;
        this.source = b.source;
        this.catExtendMap = b.catExtendMap;
    }

    public int statusCode() {
        return statusCode;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public byte[] result() {
        return result;
    }

    public Object error() {
        return error;
    }

    /** Where the response came from: 0 HTTP, 2 tunnel, 4 mock. */
    public int source() {
        return source;
    }

    public boolean isSuccess() {
        // Both conditions are needed: no error and a 2xx code. Under integer division 200..299
        // give 2, 304 gives 3, and a negative local failure code such as -1 gives 0.
        return error == null && statusCode / 100 == 2;
    }

    public java.util.Map<String, String> getCatExtendMap() {
        return catExtendMap;
    }

    public void setCatExtendMap(java.util.Map<String, String> catExtendMap) {
        this.catExtendMap = catExtendMap;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /** Builds a Response. */
    public static class Builder {
        int statusCode;
        HashMap<String, String> headers = new HashMap<>();
        byte[] result;
        Object error;
        int source;
        java.util.Map<String, String> catExtendMap;

        public Builder() {
        }

        public Builder(Response r) {
            this.statusCode = r.statusCode;
            // The headers are copied into a new map, so edits made through this builder leave the
            // source response's map untouched. The body and error are shared references.
            this.headers = r.headers == null ? new HashMap<String, String>() : new HashMap<>(r.headers);
            this.result = r.result;
            this.error = r.error;
            this.source = r.source;
            this.catExtendMap = r.catExtendMap;
        }

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder headers(HashMap<String, String> headers) {
            // Null becomes an empty map. Together with the field's initialiser and the copy
            // constructor, this means a built response never has null headers.
            this.headers = headers == null ? new HashMap<String, String>() : headers;
            return this;
        }

        public Builder result(byte[] result) {
            this.result = result;
            return this;
        }

        public Builder error(Object error) {
            this.error = error;
            return this;
        }

        public Builder source(int source) {
            this.source = source;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
