/*
 * Carries one upload job for the bridge. The constructor fixes the task id, file, object name,
 * mode and resume flag. Bucket, client, listener and the ResumableUpload start null and are filled
 * in later through the setters or the public fields. Nothing here checks or runs the upload:
 * callers read the fields back to start it and report through UploadListener.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.upload.ResumableUpload;

import java.io.File;

/** One file the bridge asked to upload: where it goes, how (whole or in parts), and who hears of it. */
public class UploadRequest {

    /** Whole file in one request, or in parts of partSizeMb megabytes. */
    public enum UploadMode {
        SAMPLE("sample"), MULTIPART("multipart");

        public final String type;
        /**
         * This field is not final and belongs to the shared enum constant, so a value set for one
         * request is seen by every request that uses MULTIPART.
         */
        public int partSizeMb;

        UploadMode(String type) {
            this.type = type;
        }
    }

    /**
     * Receives progress in bytes, then either the final response on success or an error code and
     * message on failure.
     */
    public interface UploadListener {
        void onProgress(long totalBytesSent, long totalBytesExpectedToSend);

        void onSuccess(UploadFileToMssResponse response);

        void onFail(int code, String msg);
    }

    public final String taskId;
    public final File file;
    public final String name;
    public final UploadMode mode;
    // resume from the parts a former attempt left
    public boolean resumable;
    public String bucket;
    public MssClient client;
    public UploadListener listener;
    public ResumableUpload upload;

    public UploadRequest(String taskId, File file, String name, UploadMode mode, boolean resumable) {
        this.taskId = taskId;
        this.file = file;
        this.name = name;
        this.mode = mode;
        this.resumable = resumable;
    }

    public String getTaskId() {
        return taskId;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public UploadMode getMode() {
        return mode;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public MssClient getClient() {
        return client;
    }

    public void setClient(MssClient client) {
        this.client = client;
    }

    public UploadListener getListener() {
        return listener;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public ResumableUpload getUpload() {
        return upload;
    }

    public void setUpload(ResumableUpload upload) {
        this.upload = upload;
    }
}
