package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

/** Body of a request of the networking fork: a content type (string) and bytes written on demand. */
public abstract class RequestBody {

    public abstract String contentType();

    public long contentLength() throws IOException {
        return -1L;
    }

    public abstract void writeTo(OutputStream out) throws IOException;
}
