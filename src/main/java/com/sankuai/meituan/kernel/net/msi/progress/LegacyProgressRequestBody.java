/*
 * Wraps an upload body so that each chunk reaching the network sink is counted and passed to the
 * upload reporter. writeTo puts a counting stream under a BufferedOutputStream, and the delegate
 * writes into the buffer, so counts rise in buffer-sized steps rather than per delegate write.
 * Content length and type come from the delegate.
 */
package com.sankuai.meituan.kernel.net.msi.progress;

import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Legacy 的 RequestBody
 */
public class LegacyProgressRequestBody implements RequestBody {

    public RequestBody delegate;

    public UploadProgressReporter reporter;

    public BufferedOutputStream bufferedStream;

    public LegacyProgressRequestBody(RequestBody delegate, UploadProgressReporter reporter) {
        this.delegate = delegate;
        this.reporter = reporter;
    }

    @Override
    public void writeTo(OutputStream sink) throws IOException {
        // A new buffered stream for each call, so a body written again (retry, redirect) goes to
        // the new sink and counts its bytes from 0.
        bufferedStream = new BufferedOutputStream(wrapStream(sink));
        delegate.writeTo(bufferedStream);
        // 确保最后的数据推送到输出流
        bufferedStream.flush();
    }

    public final OutputStream wrapStream(final OutputStream outputStream) {
        return new OutputStream() {
            public long bytesWritten = 0;
            public long totalBytes = 0;

            //write() 方法无法知道总共写出了多少字节，因此需要使用 reportWritten() 方法来更新进度
            public final void reportWritten(long written) {
                bytesWritten += written;
                // totalBytes is fetched from contentLength on the first report, and again while it
                // stays 0. finished is true when the count equals it: 4096 + 4096 + 1808 of 10000
                // bytes finishes on the third report.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                reporter.reportProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }

            @Override
            public void write(int oneByte) throws IOException {
                outputStream.write(oneByte);
                // Each write forwards first and counts after, so a failing write throws before its
                // bytes are reported.
                reportWritten(1);
            }

            @Override
            public void write(byte[] buffer) throws IOException {
                outputStream.write(buffer);
                reportWritten(buffer.length);
            }

            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                outputStream.write(buffer, offset, length);
                reportWritten(length);
            }
        };
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public String contentType() {
        return delegate.contentType();
    }
}
