/*
 * Wraps a download body so that bytes pulled through source() are counted and reported to the
 * download reporter, with a read returning -1 marking the end. The counting stream sits beneath a
 * BufferedInputStream, so counts track what the buffer fetches from the network, which can run
 * ahead of what the caller has consumed.
 */
package com.sankuai.meituan.kernel.net.msi.progress;

import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProgressResponseBody extends ResponseBody {
    public ResponseBody responseBody;
    public DownloadProgressReporter progressReporter;
    public BufferedInputStream bufferedStream;

    public ProgressResponseBody(ResponseBody responseBody, DownloadProgressReporter progressReporter) {
        this.responseBody = responseBody;
        this.progressReporter = progressReporter;
    }

    @Override
    public InputStream source() {
        // The stream is built once and cached, so repeated source() calls share one stream and one
        // running total instead of restarting the count.
        if (bufferedStream == null) {
            bufferedStream = new BufferedInputStream(wrapStream(responseBody.source()));
        }
        return bufferedStream;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public String contentType() {
        return responseBody.contentType();
    }

    public final InputStream wrapStream(final InputStream inputStream) {
        return new InputStream() {
            public long totalRead = 0;

            //read() 方法无法知道总共读取了多少字节，因此需要使用 reportRead() 方法来更新进度
            public final void reportRead(long read) {
                // End of stream adds nothing and sets finished: reads of 8192 and 1808, then -1,
                // report 8192, 10000, and 10000 finished. contentLength is asked again on each
                // report.
                totalRead += (read == -1 ? 0 : read);
                progressReporter.reportProgress(totalRead, responseBody.contentLength(), read == -1);
            }

            @Override
            public int read() throws IOException {
                int read = inputStream.read();
                reportRead(1);
                return read;
            }

            @Override
            public long skip(long n) throws IOException {
                long skipped = inputStream.skip(n);
                reportRead(skipped);
                return skipped;
            }

            @Override
            public int read(byte[] b) throws IOException {
                int read = inputStream.read(b);
                reportRead(read);
                return read;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int read = inputStream.read(b, off, len);
                reportRead(read);
                return read;
            }
        };
    }
}
