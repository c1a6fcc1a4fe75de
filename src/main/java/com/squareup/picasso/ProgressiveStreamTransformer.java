/*
 * wrap turns a raw InputStream into an okio Source, passes it through wrapSource, then buffers it
 * back into an InputStream. Each read through the wrapper reports the cumulative progress for the
 * url. While the session's o() check holds, each read also hands the caller's buffer to one static
 * ProgressiveDecoder, which every instance shares.
 */
package com.squareup.picasso;

import android.text.TextUtils;

import com.squareup.picasso.progressive.ProgressiveChunk;
import com.squareup.picasso.progressive.ProgressiveDecoder;
import com.squareup.picasso.progressive.ProgressiveSession;

import java.io.IOException;
import java.io.InputStream;

import okio.Buffer;

/**
 * Wraps download streams to report progress and feed the progressive decoder.
 */
public class ProgressiveStreamTransformer implements StreamTransformer {
    /**
     * A shared static instance. getDecoder reads this field on each call, so reassigning it also
     * affects streams that are already wrapped.
     */
    public static ProgressiveDecoder decoder = new ProgressiveDecoder();

    public static ProgressiveDecoder getDecoder() {
        return decoder;
    }

    @Override
    public InputStream wrap(String url, long totalBytes, InputStream source) {
        // A null or empty url skips wrapping. Any Throwable thrown while building the wrapper also
        // returns the original source untouched.
        if (TextUtils.isEmpty(url)) {
            return source;
        }
        try {
            okio.Source sourceSource = okio.Okio.source(source);
            sourceSource = wrapSource(sourceSource, url, totalBytes);
            return okio.Okio.buffer(sourceSource).inputStream();
        } catch (Throwable e) {
            // fall back to the original stream
        }
        return source;
    }

    public final okio.Source wrapSource(okio.Source source, final String url, final long totalLength) {
        final ProgressiveSession progressiveSession = new ProgressiveSession(url, totalLength);
        final ProgressTracker.ProgressSession progress = ProgressTracker.b();
        // Reports 0 bytes, not done, once before any data is read.
        progress.a(url, 0, totalLength, false);
        return new okio.ForwardingSource(source) {
            long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream returns -1, which is not added to the total. For example, reads of
                // 8192, 4000 and then -1 report totals of 8192, 12192 and 12192, with done true
                // only on the last.
                totalRead += bytesRead == -1 ? 0 : bytesRead;
                boolean isDone = bytesRead == -1;
                progress.a(url, totalRead, totalLength, isDone);

                if (progressiveSession != null && progressiveSession.o()) {
                    ProgressiveChunk chunk;
                    // On OutOfMemoryError, p() is called on the session and decoding is retried
                    // once; a second OutOfMemoryError escapes from read. A null chunk is not
                    // passed on.
                    try {
                        chunk = getDecoder().a(sink);
                    } catch (OutOfMemoryError error) {
                        progressiveSession.p();
                        chunk = getDecoder().a(sink);
                    }
                    if (progressiveSession != null && chunk != null) {
                        progressiveSession.i(chunk);
                    }
                }
                return bytesRead;
            }
        };
    }

}
