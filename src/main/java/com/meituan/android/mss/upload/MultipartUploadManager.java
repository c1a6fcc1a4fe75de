/*
 * Drives a multipart upload of a local file through MssClient and tracks the bytes sent for each
 * upload in partProgress. initiateUpload seeds that entry with zero, loads any checkpoint and asks
 * the client to initiate. On success it calls uploadRemainingParts, which starts from the parts
 * stored earlier and sends each missing part either serially or on a fixed thread pool. Each
 * successful part adds its length to the progress entry and its Part to a shared
 * CompleteMultipartUpload, and the part that brings the count to partCount calls
 * completeMultipartUpload. Completion removes the progress entry and clears the checkpoint on both
 * outcomes.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.CombinedError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class MultipartUploadManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MssClient client;
    /**
     * Bytes counted as sent for each upload in progress. uploadRemainingParts and uploadPart unbox
     * get(upload) directly, so the entry must already exist when they run.
     */
    public ConcurrentHashMap<ResumableUpload, Long> partProgress;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(350506403319424473L);
    }

    public MultipartUploadManager(MssClient mssClient) {
        Object[] params = {mssClient};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Each method first asks PatchProxy whether a replacement is registered for it; if one is,
        // the call is dispatched there and the method's own body is skipped.
        if (PatchProxy.isSupport(params, this, redirect, 10246917)) {
            PatchProxy.accessDispatch(params, this, redirect, 10246917);
            return;
        }
        this.partProgress = new ConcurrentHashMap<>();
        this.client = mssClient;
    }

    /**
     * Logs whichever halves of the combined error are present; the server half is logged only when
     * getError returns non-null.
     */
    public final void logException(CombinedError combinedError) {
        Object[] params = {combinedError};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 8088817)) {
            PatchProxy.accessDispatch(params, this, redirect, 8088817);
            return;
        }
        ClientException clientException = combinedError.clientError;
        if (clientException != null) {
            MssLog.warn("MssMultiPartManager", "clientException string: " + clientException.toString());
        }
        ServiceException serviceException = combinedError.serverError;
        if (serviceException != null && serviceException.getError() != null) {
            MssLog.warn("MssMultiPartManager", "serviceException string: " + serviceException.getError().toString());
        }
    }

    public void initiateUpload(final String key, final ResumableUpload resumableUpload, final long partCount, final MssCallback<UploadSource, CombinedError> mssCallback) {
        Object[] params = {key, resumableUpload, new Long(partCount), mssCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 4155075)) {
            PatchProxy.accessDispatch(params, this, redirect, 4155075);
            return;
        }
        // Resets any earlier count for this upload object to zero before the checkpoint is loaded
        // and the request is sent.
        this.partProgress.put(resumableUpload, 0L);
        resumableUpload.filePath = key;
        resumableUpload.loadCheckpoint();
        MssLog.warn("MssMultiPartManager", "init multipart");
        // key is used here for the object and later opened as new File(key) to measure the local
        // file.
        this.client.initMultipartUpload(resumableUpload, key, new MssCallback<InitiateMultipartUploadResult, CombinedError>() {
            @Override
            public void onSuccess(InitiateMultipartUploadResult initiateMultipartUploadResult) {
                MssLog.warn("MssMultiPartManager", "init multipart onSuccess: " + initiateMultipartUploadResult.bucket + ",object:" + resumableUpload.objectKey + ",uploadId:" + initiateMultipartUploadResult.uploadId);
                if (mssCallback instanceof ProgressCallback) {
                    ((ProgressCallback) mssCallback).onProgress(1048576L, initiateMultipartUploadResult.contentLength);
                }
                resumableUpload.initCheckpoint(initiateMultipartUploadResult.uploadId);
                MultipartUploadManager.this.uploadRemainingParts(key, resumableUpload, initiateMultipartUploadResult.uploadId, partCount, mssCallback);
                MssLog.warn("MssMultiPartManager", "init multipart success");
            }

            @Override
            public void onFailure(CombinedError combinedError) {
                if (mssCallback != null) {
                    mssCallback.onFailure(combinedError);
                }
                MultipartUploadManager.this.logException(combinedError);
            }
        });
    }

    public final void uploadRemainingParts(final String key, final ResumableUpload upload, final String uploadId, final long partCount, final MssCallback<UploadSource, CombinedError> mssCallback) {
        Object[] params = {key, upload, uploadId, new Long(partCount), mssCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 1104600)) {
            PatchProxy.accessDispatch(params, this, redirect, 1104600);
            return;
        }
        // File.length returns 0 if the file does not exist.
        final long fileLength = new File(key).length();
        final CompleteMultipartUpload completeMultipartUpload = new CompleteMultipartUpload();
        // Starts from the parts recorded in an earlier session, so the size checks before
        // completion count those parts too.
        completeMultipartUpload.parts.addAll(upload.getParts());
        ExecutorService executorService = null;
        if (MssConfig.concurrentPartUpload) {
            // The pool has upload.maxRetries threads and is created only when concurrent part
            // upload is configured.
            executorService = Jarvis.newFixedThreadPool("mss-multi-" + uploadId, upload.maxRetries);
        }
        final ExecutorService finalService = executorService;
        if (MssConfig.resumeEnabled) {
            // Count bytes already uploaded in an earlier session
            if (upload.getUploadedBytes() > 0) {
                ConcurrentHashMap<ResumableUpload, Long> progress = this.partProgress;
                // Adds the resumed bytes to the entry seeded by initiateUpload and reports them,
                // so a resumed upload does not show progress starting from zero.
                progress.put(upload, progress.get(upload).longValue() + upload.getUploadedBytes());
                if (mssCallback instanceof ProgressCallback) {
                    ((ProgressCallback) mssCallback).onProgress(this.partProgress.get(upload).longValue(), fileLength);
                }
            }
        }
        // If every part was already stored, completion is requested at once; the loop below then
        // sends only the parts that isPartUploaded reports as missing.
        if (((long) completeMultipartUpload.parts.size()) == partCount) {
            MultipartUploadManager.this.completeMultipartUpload(key, upload, uploadId, completeMultipartUpload, mssCallback);
        }
        for (long i = 1; i <= partCount; i++) {
            if (!upload.isPartUploaded(i)) {
                // The last part takes the remainder of the file
                final int size = i == partCount ? (int) (fileLength - (partCount - 1) * ((long) upload.partSize)) : upload.partSize;
                // Runs on the calling thread when concurrency is off or no pool was created.
                if (!MssConfig.concurrentPartUpload || finalService == null) {
                    uploadPart(key, uploadId, upload, size, i, partCount, completeMultipartUpload, fileLength, mssCallback);
                } else {
                    // Copy of the loop counter, because the anonymous Runnable can only capture
                    // effectively final locals.
                    final long partIndex = i;
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            MultipartUploadManager.this.uploadPart(key, uploadId, upload, size, partIndex, partCount, completeMultipartUpload, fileLength, mssCallback);
                        }
                    };
                    finalService.submit(task);
                }
            }
        }
        if (finalService != null) {
            // shutdown lets parts already submitted run to the end but accepts no new tasks, and
            // it does not wait for them.
            finalService.shutdown();
        }
    }

    /**
     * Sends one part of partLength bytes through client.putPart and handles the result in its
     * callback.
     */
    public final void uploadPart(final String key, final String uploadId, final ResumableUpload upload, final int partLength, final long partIndex, final long partCount, final CompleteMultipartUpload multipartUpload, final long fileLength, final MssCallback<UploadSource, CombinedError> mssCallback) {
        Object[] params = {key, uploadId, upload, new Integer(partLength), new Long(partIndex), new Long(partCount), multipartUpload, new Long(fileLength), mssCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 15940047)) {
            PatchProxy.accessDispatch(params, this, redirect, 15940047);
            return;
        }
        MssLog.warn("MssMultiPartManager", "uploadPart index: " + partIndex);
        this.client.putPart(upload, partIndex, uploadId, key, partLength, new MssCallback<Part, CombinedError>() {
            @Override
            public void onSuccess(Part part) {
                // Adds partLength to the running total for this upload, which is then reported
                // against fileLength.
                MultipartUploadManager.this.partProgress.put(upload, Long.valueOf(MultipartUploadManager.this.partProgress.get(upload).longValue() + ((long) partLength)));
                multipartUpload.parts.add(part);
                if (mssCallback instanceof ProgressCallback) {
                    ((ProgressCallback) mssCallback).onProgress(MultipartUploadManager.this.partProgress.get(upload).longValue(), fileLength);
                }
                MssLog.warn("MssMultiPartManager", "uploadPart onSuccess, partIndex: " + partIndex + ";partSize:" + partLength);
                upload.recordPart(part);
                // The successful part that makes the list size equal to partCount triggers
                // completion; parts stored in an earlier session count toward that size.
                if (((long) multipartUpload.parts.size()) == partCount) {
                    MssLog.warn("MssMultiPartManager", "onSuccess 开始合成");
                    MultipartUploadManager.this.completeMultipartUpload(key, upload, uploadId, multipartUpload, mssCallback);
                }
            }

            // A failed part is logged and reported to the caller; nothing here cancels the other
            // parts.
            @Override
            public void onFailure(CombinedError combinedError) {
                MssLog.warn("MssMultiPartManager", "upload part fail:" + partIndex);
                MultipartUploadManager.this.logException(combinedError);
                if (mssCallback != null) {
                    mssCallback.onFailure(combinedError);
                }
            }
        });
    }

    /**
     * Asks the client to assemble the uploaded parts. On either outcome the progress entry is
     * removed and the checkpoint is cleared.
     */
    public final void completeMultipartUpload(final String key, final ResumableUpload upload, String uploadId, CompleteMultipartUpload multipartUpload, final MssCallback<UploadSource, CombinedError> mssCallback) {
        Object[] params = {key, upload, uploadId, multipartUpload, mssCallback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 4999992)) {
            PatchProxy.accessDispatch(params, this, redirect, 4999992);
            return;
        }
        this.client.completeUpload(upload, uploadId, key, multipartUpload, new MssCallback<UploadSource, CombinedError>() {
            @Override
            public void onSuccess(UploadSource uploadSource) {
                MssLog.warn("MssMultiPartManager", "completeMultipartUpload onSuccess: " + uploadSource.partSource.name);
                MultipartUploadManager.this.partProgress.remove(upload);
                if (mssCallback != null) {
                    mssCallback.onSuccess(uploadSource);
                }
                // The checkpoint is cleared only after the caller has been told of success.
                upload.clearCheckpoint();
            }

            @Override
            public void onFailure(CombinedError combinedError) {
                MultipartUploadManager.this.partProgress.remove(upload);
                MultipartUploadManager.this.logException(combinedError);
                // Cleared whether or not the upload is restarted below.
                upload.clearCheckpoint();
                // A 400 InvalidPart error with resume enabled restarts the upload once. resumable
                // is set to false first, so a second InvalidPart on the restart fails this test
                // and reaches the caller's onFailure.
                if (MssConfig.resumeEnabled && upload.resumable) {
                    ServiceException serviceException = combinedError.serverError;
                    if (serviceException != null && serviceException.getError() != null
                            && serviceException.getStatusCode() == 400 && "InvalidPart".equals(serviceException.getCode())) {
                        // The stored parts were rejected, so upload again without resuming
                        upload.resumable = false;
                        MultipartUploadManager.this.client.startMultipartUpload(upload, key, mssCallback);
                        return;
                    }
                }
                if (mssCallback != null) {
                    mssCallback.onFailure(combinedError);
                }
            }
        });
    }
}
