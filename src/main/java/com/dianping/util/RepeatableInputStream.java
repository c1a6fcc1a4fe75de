/*
 * The first read opens the first stream. reset closes it and opens another, and close releases it
 * so the next read starts again from the beginning. A caller can therefore read the content,
 * reset, and read the same bytes again.
 */
package com.dianping.util;

import java.io.IOException;
import java.io.InputStream;

/** A body stream that can be read again from the start: each reset opens a fresh stream with newStream(). */
public abstract class RepeatableInputStream extends InputStream {
    private InputStream current;

    /** A new stream over the whole content. */
    public abstract InputStream newStream() throws IOException;

    private InputStream current() throws IOException {
        if (current == null) {
            current = newStream();
        }
        return current;
    }

    @Override
    public int read() throws IOException {
        return current().read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return current().read(b, off, len);
    }

    @Override
    public int available() throws IOException {
        return current().available();
    }

    @Override
    public boolean markSupported() {
        // Reports true so callers that mark and then reset, e.g. to resend a body, rewind through
        // reset.
        return true;
    }

    @Override
    public synchronized void mark(int readLimit) {
        // Reset always goes back to the start, whatever the mark.
    }

    @Override
    public synchronized void reset() throws IOException {
        if (current != null) {
            current.close();
        }
        current = newStream();
    }

    @Override
    public void close() throws IOException {
        if (current != null) {
            current.close();
            // Cleared so a later read reopens the content instead of touching the closed stream.
            current = null;
        }
    }
}
