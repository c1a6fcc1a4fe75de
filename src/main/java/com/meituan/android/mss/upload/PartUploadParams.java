/*
 * Holds the arguments of one part upload: size, number, upload id and result callback.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.CombinedError;

public class PartUploadParams {
    public long partNumber;
    public String uploadId;
    public int partSize;
    public MssCallback<Part, CombinedError> callback;
    /**
     * Not set by the constructor; file-mode part uploads read its partSize, so uploadPart2 assigns
     * it before sending.
     */
    public ResumableUpload request;

    public PartUploadParams(int partSize, long partNumber, String uploadId,
                            MssCallback<Part, CombinedError> callback) {
        this.partNumber = partNumber;
        this.uploadId = uploadId;
        this.partSize = partSize;
        this.callback = callback;
    }

    public MssCallback getCallback() {
        return callback;
    }

    public long getPartNumber() {
        return partNumber;
    }

    public int getPartSize() {
        return partSize;
    }

    public String getUploadId() {
        return uploadId;
    }
}
