/*
 * The Builder collects names and values in two parallel lists. build joins them as name=value
 * pairs separated by '&' and turns the text into UTF-8 bytes once, so contentLength and every
 * write use the same fixed content.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** An application/x-www-form-urlencoded request body. */
public final class FormBody implements RequestBody {
    private final byte[] content;

    FormBody(List<String> names, List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.size(); i++) {
            if (i > 0) {
                sb.append('&');
            }
            sb.append(names.get(i)).append('=').append(values.get(i));
        }
        try {
            content = sb.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this cannot happen in practice.
            throw new AssertionError(e);
        }
    }

    @Override
    public String contentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public long contentLength() {
        // Counts the UTF-8 bytes, not the characters; an empty builder gives 0 and an empty body.
        return content.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Writes the same bytes on every call, so the body can be sent again.
        out.write(content);
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /** Collects form fields. */
    public static final class Builder {
        private final List<String> names = new ArrayList<>();
        private final List<String> values = new ArrayList<>();

        public Builder add(String name, String value) {
            names.add(encode(name));
            // Both parts are form-encoded, and a null value becomes empty. Example: add("a b",
            // "x&y") yields a+b=x%26y.
            values.add(encode(value == null ? "" : value));
            return this;
        }

        public Builder addEncoded(String name, String value) {
            // Passed through unchanged, so the caller must already have encoded any '&' or '=' in
            // the text.
            names.add(name);
            values.add(value == null ? "" : value);
            return this;
        }

        public FormBody build() {
            return new FormBody(names, values);
        }
    }
}
