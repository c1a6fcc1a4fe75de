package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

/** Body of a request of the networking fork: a content type (string), a length (-1 if unknown) and bytes written on demand. */
public interface RequestBody {

    String contentType();

    long contentLength();

    void writeTo(OutputStream out) throws IOException;
}
