/*
 * Uploads one file and reports whether it succeeded, plus an uploaded length, in an UploadResult.
 */
package com.sankuai.meituan.location.collector.io;

import java.io.File;

public interface FileUploader {

    UploadResult uploadFile(File uploadFile);

    /**
     * Both fields are public and are filled in by the constructor.
     */
    class UploadResult {
        public UploadResult(boolean isSuccess, int uploadLength) {
            this.isSuccess = isSuccess;
            this.uploadLength = uploadLength;
        }

        public boolean isSuccess;
        public int uploadLength;
    }
}
