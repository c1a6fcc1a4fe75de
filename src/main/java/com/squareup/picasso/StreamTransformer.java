/*
 * Contract for wrapping a source InputStream, given its url and its expected total byte count.
 */
package com.squareup.picasso;

import java.io.InputStream;

public interface StreamTransformer {
    InputStream wrap(String url, long totalBytes, InputStream source);
}
