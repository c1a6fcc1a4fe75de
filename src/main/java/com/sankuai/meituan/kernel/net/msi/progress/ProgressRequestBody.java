package com.sankuai.meituan.kernel.net.msi.progress;

import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Unbuffered body that reports each write straight through to the reporter.
 */
public class ProgressRequestBody implements RequestBody {

    public RequestBody delegate;
    public UploadProgressReporter reporter;
    /**
     * Counters sit on the body rather than the stream; writeTo resets the written count.
     */
    public long bytesWritten = 0;//已写出的数据大小
    public long totalBytes = 0;//数据的总大小

    public ProgressRequestBody(RequestBody delegate, UploadProgressReporter reporter) {
        this.delegate = delegate;
        this.reporter = reporter;
    }

    @Override
    public void writeTo(OutputStream sink) throws IOException {
        // A fresh counting stream per call, and the count starts again from 0, so a retried
        // writeTo reports its own bytes, not a total over both writes.
        bytesWritten = 0;
        OutputStream progressStream = wrapStream(sink);
        delegate.writeTo(progressStream);
        // 确保所有数据均被输出
        progressStream.flush();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public String contentType() {
        return delegate.contentType();
    }

    public final OutputStream wrapStream(final OutputStream os) {
        return new OutputStream() {

            public final void reportBytes(long written){
                bytesWritten += written;
                // Length is looked up on the first write; a length of 0 is looked up again each
                // time.
                if (totalBytes == 0) {
                    totalBytes = contentLength();
                }
                // Finished is reported only when the written count equals the length exactly, e.g.
                // 4096 of 4096.
                reporter.reportProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
            }

            @Override
            public void write(int oneByte) throws IOException {
                os.write(oneByte);
                reportBytes(1);
            }

            @Override
            public void write(byte[] buffer) throws IOException {
                os.write(buffer);
                reportBytes(buffer.length);
            }

            @Override
            public void write(byte[] buffer, int offset, int length) throws IOException {
                os.write(buffer, offset, length);
                reportBytes(length);
            }
        };
    }

}
