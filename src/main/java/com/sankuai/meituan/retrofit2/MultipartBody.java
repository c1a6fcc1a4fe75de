/*
 * Builds a multipart/form-data body. Each part is written as a boundary line, the part's headers
 * plus a Content-Type and a Content-Length taken from its body, a blank line, the body bytes and a
 * CRLF; a closing boundary line follows the last part. contentLength counts the same bytes without
 * writing them, by encoding the same part heads, so the two methods must stay in step. Builder
 * picks a random UUID boundary and copies its part list on build.
 */
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A multipart/form-data request body made of parts. */
public final class MultipartBody implements RequestBody {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final String boundary;
    private final List<Part> parts;

    MultipartBody(String boundary, List<Part> parts) {
        this.boundary = boundary;
        this.parts = parts;
    }

    public List<Part> parts() {
        return parts;
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public long contentLength() {
        long total = 0;
        for (Part part : parts) {
            // A single part of unknown (negative) length makes the whole length unknown, returned
            // as -1.
            long len = part.body.contentLength();
            if (len < 0) {
                return -1;
            }
            // Per part: head bytes, body bytes and the trailing CRLF (2 bytes). Example: a 60-byte
            // head and a 5-byte body add 67; the closing line "--" plus the 36-character UUID plus
            // "--\r\n" adds 42, for a total of 109.
            total += head(part).length + len + 2;
        }
        return total + ("--" + boundary + "--\r\n").getBytes(UTF_8).length;
    }

    private byte[] head(Part part) {
        StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n");
        for (Header2 h : part.headers) {
            sb.append(h.getName()).append(": ").append(h.getValue()).append("\r\n");
        }
        String type = part.body.contentType();
        if (type != null) {
            sb.append("Content-Type: ").append(type).append("\r\n");
        }
        // The Content-Length header is added only when the length is known (zero or more).
        long len = part.body.contentLength();
        if (len >= 0) {
            sb.append("Content-Length: ").append(len).append("\r\n");
        }
        sb.append("\r\n");
        return sb.toString().getBytes(UTF_8);
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Part part : parts) {
            out.write(head(part));
            part.body.writeTo(out);
            out.write("\r\n".getBytes(UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
    }

    /** One part: its headers (Content-Disposition...) and body. */
    public static final class Part {
        final List<Header2> headers;
        final RequestBody body;

        Part(List<Header2> headers, RequestBody body) {
            this.headers = headers;
            this.body = body;
        }

        public static Part create(List<Header2> headers, RequestBody body) {
            // A null header list becomes an empty one, so head writes only the body's Content-Type
            // and Content-Length.
            return new Part(headers == null ? new ArrayList<Header2>() : headers, body);
        }

        public static Part createFormData(String name, String value) {
            // A text field has no filename and a UTF-8 text/plain body.
            return createFormData(name, null, RequestBodyBuilder.build(value, "text/plain; charset=utf-8"));
        }

        public static Part createFormData(String name, String filename, RequestBody body) {
            // Example: name photo and filename a.jpg give form-data; name="photo";
            // filename="a.jpg".
            StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
            if (filename != null) {
                disposition.append("; filename=\"").append(filename).append('"');
            }
            List<Header2> headers = new ArrayList<>();
            headers.add(new Header2("Content-Disposition", disposition.toString()));
            return new Part(headers, body);
        }

        public RequestBody body() {
            return body;
        }
    }

    /** Collects parts. */
    public static final class Builder {
        /**
         * Fixed per builder, so every body built from one builder uses the same boundary.
         */
        private final String boundary = UUID.randomUUID().toString();
        private final List<Part> parts = new ArrayList<>();

        public Builder addPart(Part part) {
            parts.add(part);
            return this;
        }

        public MultipartBody build() {
            // Rejecting an empty list ensures that every body has at least one part before the
            // closing boundary.
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            // The list is copied so that later addPart calls do not change a body already built.
            return new MultipartBody(boundary, new ArrayList<>(parts));
        }
    }
}
