/*
 * Supplies the bytes of one part of a file as an HTTP request body. writeTo opens the file, skips
 * to the part's start offset and copies at most bodyLength bytes in chunks of up to 1024, closing
 * the file afterwards. contentLength and contentType report the values given to the constructor.
 * The offset comes from partIndex and partSize, while bodyLength alone bounds how much is written.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.utils.MssLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PartRequestBody implements RequestBody {

    public static ChangeQuickRedirect changeQuickRedirect;

    public File file;
    public long bodyLength;
    public String mediaType;
    public long fileLength;
    public int partIndex;
    public long partSize;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-4122390121423466330L);
    }

    public PartRequestBody(File file, long bodyLength, String mediaType, int partIndex, long partSize) {
        Object[] params = {file, new Long(bodyLength), mediaType, new Integer(partIndex), new Long(partSize)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 11026696)) {
            PatchProxy.accessDispatch(params, this, redirect, 11026696);
            return;
        }
        this.file = file;
        this.bodyLength = bodyLength;
        this.mediaType = mediaType;
        // Read once here; writeTo does not check the file's length again.
        this.fileLength = file.length();
        this.partIndex = partIndex;
        this.partSize = partSize;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        Object[] params = {outputStream};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 2314272)) {
            PatchProxy.accessDispatch(params, this, redirect, 2314272);
            return;
        }
        InputStream inputStream = new FileInputStream(this.file);
        try {
            MssLog.debug("MultiPartRequestBody", "partIndex:" + this.partIndex + ";partLength:" + this.partSize);
            // Part indices start at 1
            long start = ((long) (this.partIndex - 1)) * this.partSize;
            // end is only logged; the copy below is bounded by bodyLength.
            long end = Math.min(start + this.partSize, this.fileLength);
            MssLog.debug("MultiPartRequestBody", "start:" + start + ";end:" + end + ";length:" + this.fileLength);
            inputStream.skip(start);
            byte[] buffer = new byte[1024];
            int written = 0;
            do {
                // Each read asks for at most the bytes still owed, so for bodyLength 2500 the
                // requests are 1024, 1024 and 452.
                int read = inputStream.read(buffer, 0, (int) Math.min(1024L, this.bodyLength - written));
                if (read > 0) {
                    outputStream.write(buffer, 0, read);
                    written += read;
                } else {
                    return;
                }
            } while (((long) written) != this.bodyLength);
        } finally {
            // Closes the file on a normal end, an early return or an exception.
            inputStream.close();
        }
    }

    @Override
    public long contentLength() {
        return this.bodyLength;
    }

    @Override
    public String contentType() {
        return this.mediaType;
    }
}
