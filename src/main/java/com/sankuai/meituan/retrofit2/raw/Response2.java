/*
 * Read-only view of a raw HTTP response, plus a ResponseBuilder whose chained setters fill url,
 * code, reason, headers and body and whose build freezes them. The copy constructor starts from an
 * existing response so single fields can be changed while the rest carry over; the body object is
 * shared with the source.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The raw HTTP response a call factory returns: url, status code, reason, headers, body. */
public interface Response2 {

    String url();

    int code();

    String reason();

    List<Header2> headers();

    ResponseBody body();

    /** Builds a plain Response2. */
    final class ResponseBuilder {
        private String url;
        /**
         * Stays -1 when code is never called.
         */
        private int code = -1;
        private String reason;
        /**
         * Starts as an empty mutable list, so addHeader works without a prior headers call.
         */
        private List<Header2> headers = new ArrayList<>();
        private ResponseBody body;

        public ResponseBuilder() {
        }

        public ResponseBuilder(Response2 from) {
            this.url = from.url();
            this.code = from.code();
            this.reason = from.reason();
            // Copied into a new list so addHeader never touches the source response's list; a null
            // list becomes empty.
            this.headers = from.headers() == null ? new ArrayList<Header2>() : new ArrayList<>(from.headers());
            this.body = from.body();
        }

        public ResponseBuilder url(String url) {
            this.url = url;
            return this;
        }

        public ResponseBuilder code(int code) {
            this.code = code;
            return this;
        }

        public ResponseBuilder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public ResponseBuilder headers(List<Header2> headers) {
            // Replaces every header added so far; the caller's list is copied, so its later
            // changes are not seen.
            this.headers = headers == null ? new ArrayList<Header2>() : new ArrayList<>(headers);
            return this;
        }

        public ResponseBuilder addHeader(String name, String value) {
            this.headers.add(new Header2(name, value));
            return this;
        }

        public ResponseBuilder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Response2 build() {
            final String u = url;
            final int c = code;
            final String r = reason;
            // unmodifiableList wraps this builder's list rather than copying it, so addHeader on
            // this builder after build still shows in the built response.
            final List<Header2> h = Collections.unmodifiableList(headers);
            final ResponseBody b = body;
            // The other values are captured in finals, so later setter calls leave this response's
            // url, code, reason and body as they were.
            return new Response2() {
                @Override
                public String url() {
                    return u;
                }

                @Override
                public int code() {
                    return c;
                }

                @Override
                public String reason() {
                    return r;
                }

                @Override
                public List<Header2> headers() {
                    return h;
                }

                @Override
                public ResponseBody body() {
                    return b;
                }
            };
        }
    }
}
