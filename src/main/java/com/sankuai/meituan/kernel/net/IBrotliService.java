/*
 * Contract for a pluggable Brotli implementation that BrotliUtils looks up. It has a support
 * check, in-memory decoding that reports failure through a coded IOException subtype, and a
 * file-to-file unzip that returns an int.
 */
package com.sankuai.meituan.kernel.net;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public interface IBrotliService {
    boolean isSupportBrotli();
    byte[] decodeData(byte[] input) throws BrotliException;
    int unzipBrotliFile(File input, File output);
    /**
     * As an IOException subtype, it is also caught by generic I/O handlers; errorCode carries the
     * implementation's own code.
     */
    class BrotliException extends IOException {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int errorCode;
        public BrotliException(int errorCode, String message) {
            super(message);
            // If a patch handles the constructor, the message is already set but errorCode stays
            // 0.
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, 3176338)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, 3176338);
                return;
            }
            this.errorCode = errorCode;
        }
    
        public int getErrorCode() {
            return this.errorCode;
        }
    }
}
