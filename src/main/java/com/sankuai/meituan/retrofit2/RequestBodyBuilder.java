package com.sankuai.meituan.retrofit2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/** Factory methods for request bodies from bytes, strings, streams and files. */
public final class RequestBodyBuilder {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** Reports how many bytes of a file body have been written. */
    public interface ProgressListener {
        void onProgress(long written, long total);
    }

    private RequestBodyBuilder() {
    }

    public static RequestBody build(String content, String contentType) {
        return build(content == null ? new byte[0] : content.getBytes(UTF_8), contentType);
    }

    public static RequestBody build(final byte[] content, final String contentType) {
        final byte[] bytes = content == null ? new byte[0] : content;
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(bytes);
            }
        };
    }

    public static RequestBody build(File file, String contentType) {
        return build(file, contentType, null);
    }

    public static RequestBody build(final File file, final String contentType, final ProgressListener listener) {
        if (file == null) {
            throw new NullPointerException("file == null");
        }
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                long total = file.length();
                long written = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        written += n;
                        if (listener != null) {
                            listener.onProgress(written, total);
                        }
                    }
                }
            }
        };
    }

    public static RequestBody build(final InputStream in, final String contentType) {
        return new RequestBody() {
            @Override
            public String contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return -1L;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            }
        };
    }
}
