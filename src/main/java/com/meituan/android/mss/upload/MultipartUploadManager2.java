/*
 * Runs a multipart upload to the storage service through Retrofit calls and keeps the state of
 * each upload in shared maps. startUpload opens the file, builds a MultipartUploadState and passes
 * it to initiateUpload. initiateUpload either reuses a checkpointed upload id or asks the server
 * for one, then registers the state under that id and reports the id to the callback. Callers then
 * send parts with uploadPart2, which looks the state up by id and delegates to doUploadPart. They
 * finish with completeUpload, which sorts the collected parts and removes the state; cancelUpload
 * marks the request canceled, aborts queued calls and drops the state.
 */
package com.meituan.android.mss.upload;

import android.support.annotation.NonNull;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.CompleteMultipartUploadResult;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.ObjectMetadata;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.model.ServiceConfig;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.IMssService;
import com.meituan.android.mss.net.ResponseCallback;
import com.meituan.android.mss.net.UploadService;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.CombinedError;
import com.meituan.android.mss.net.error.ServiceException;
import com.meituan.android.mss.utils.ErrorUtils;
import com.meituan.android.mss.utils.FileUtils;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.StreamUtils;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.android.mss.utils.UrlValidator;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Header2;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances share nothing, so cancelUpload only finds an upload started through the same instance;
 * getInstance supplies the shared one.
 */
public class MultipartUploadManager2 {

    /**
     * Maps an upload id to its state; filled by initiateUpload and emptied by cancelUpload and by
     * either outcome of completeUpload, after which uploadPart2 fails with "uploadId not found".
     */
    public Map<String, MultipartUploadState> uploadTasks;
    /**
     * Maps each request to the upload id it received, letting cancelUpload, which only gets the
     * request, find the task in uploadTasks.
     */
    public Map<ResumableUpload, String> uploadIds;
    /**
     * Holds requests canceled by cancelUpload, including ones canceled before an upload id
     * existed; initiateUpload checks it when the id arrives.
     */
    public Map<ResumableUpload, Integer> canceledRequests;
    public static int canceledState = 5; // 此状态canceledState = 5表示由于用户取消操作Upload失败
    /**
     * 5,242,880 bytes is 5 × 1024 × 1024, that is 5 MiB.
     */
    public static long maxPartSize = 5242880L;

    /**
     * Concurrent maps let entries be read and written from several threads without external
     * locking.
     */
    public MultipartUploadManager2() {
        uploadTasks = new ConcurrentHashMap<>();
        uploadIds = new ConcurrentHashMap<>();
        canceledRequests = new ConcurrentHashMap<>();
    }

    /**
     * The holder class is initialized, and the instance built, on first use, and the JVM runs
     * class initialization only once.
     */
    public static class SingletonHolder {
        public static MultipartUploadManager2 INSTANCE = new MultipartUploadManager2();
    }

    public static MultipartUploadManager2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The cancel mark is stored before the id lookup so that a request whose initiate call is
     * still pending is caught later in initiateUpload's onSuccess. When the task exists, each part
     * call in state.calls and the pending complete call are canceled, the callback gets an "Upload
     * Canceled" error and the state is removed.
     */
    public void cancelUpload(ResumableUpload request) {
        String uploadId = uploadIds.get(request);
        canceledRequests.put(request, canceledState);
        if (uploadId != null) {
            MultipartUploadState state = uploadTasks.get(uploadId);
            if (state != null) {
                for (Call call : state.calls) {
                    call.cancel();
                }
                if (state.currentCall != null) {
                    state.currentCall.cancel();
                    state.currentCall = null;
                }
                if (state.callback != null) {
                    state.callback.onFailure(new CombinedError(new ClientException("Upload Canceled"), null));
                }
                uploadTasks.remove(uploadId);
            }
        }
    }

    /**
     * The complete call is stored as currentCall so cancelUpload can abort it. On either outcome
     * the state gets a final status, metrics are reported and the task is removed, so a second
     * complete for the same id finds no state and records no metrics.
     */
    public void completeUpload(final UploadService service,
                               final ResumableUpload request,
                               String uploadId,
                               CompleteMultipartUpload completeMultipartUpload,
                               final MssCallback<UploadSource, CombinedError> callback) {

        if (!validateRequest(request, callback)) {
            return;
        }
        // A null, missing or empty parts list is rejected with code 104 before any request is
        // made.
        if (completeMultipartUpload == null || (completeMultipartUpload.parts == null)
                || (completeMultipartUpload.parts.size() <= 0)) {
            callback.onFailure(new CombinedError(new ClientException(1, 104,
                    new IllegalArgumentException("请检查是否调用了uploadMultipart接口")), null));
            return;
        }
        final String bucketName = request.bucket;
        final String objectKey = request.objectKey;
        final ServiceConfig config = service.getConfig();

        // Sorts in place, reordering the caller's list into ascending PartNumber whatever order
        // the parts were added in, e.g. 3, 1, 2 becomes 1, 2, 3; Collections.sort is stable, so
        // equal numbers keep their order.
        Collections.sort(completeMultipartUpload.parts, new Comparator<Part>() {
            @Override
            public int compare(Part part1, Part part2) {
                if (part1.PartNumber > part2.PartNumber) {
                    return 1;
                } else if (part1.PartNumber == part2.PartNumber) {
                    return 0;
                }
                else {
                    return -1;
                }
            }
        });

        // The path is the default upload path, then bucket, then object key; the upload id goes as
        // a separate argument.
        Call<CompleteMultipartUploadResult> call =
                service.getRetrofit().create(IMssService.class).completeMultipartUpload(
                        config.netClient.getDefaultUploadPath() + "/" + bucketName + "/" + objectKey,
                        uploadId,
                        completeMultipartUpload);

        MultipartUploadState state = uploadTasks.get(uploadId);
        if (state != null) {
            state.currentCall = call;
        }
        call.enqueue(new ResponseCallback<CompleteMultipartUploadResult>() {
            @Override
            public void onError(ClientException clientError, ServiceException serviceError) {
                CombinedError combinedError = new CombinedError(clientError, serviceError);
                int errorCode = ErrorUtils.getErrorCode(combinedError);
                MultipartUploadState uploadState = uploadTasks.get(uploadId);
                if (uploadState != null) {
                    // Status 4 is set on a failed complete and 3 on a successful one; within this
                    // class status is only ever compared with canceledState.
                    uploadState.status = 4;
                }
                // uploadState is null when cancelUpload already removed the task, and
                // recordUploadMetrics then reports nothing.
                recordUploadMetrics(uploadState, errorCode, service.getEndpoint(), combinedError);
                uploadTasks.remove(uploadId);
                // errors with code -5001 are not passed to the callback
                if (errorCode != -5001) {
                    if (callback != null) {
                        callback.onFailure(combinedError);
                    }
                }
            }

            @Override
            public void onSuccess(Response<CompleteMultipartUploadResult> response) {
                MultipartUploadState uploadState = uploadTasks.get(uploadId);
                if (uploadState != null) {
                    uploadState.status = 3;
                }
                recordUploadMetrics(uploadState, 200, service.getEndpoint(), null);
                uploadTasks.remove(uploadId);
                if (callback != null) {
                    ObjectMetadata metadata = new ObjectMetadata();
                    // The object name handed back is the URL of the complete response.
                    metadata.name = response.url();
                    callback.onSuccess(new UploadSource(metadata));
                }
            }
        });
    }

    /**
     * The uploadId argument is opened as a file path; a missing file fails with code 108 and
     * nothing is registered. The stream stays open in the state for doUploadPart's stream mode.
     */
    public void startUpload(@NonNull final UploadService service,
                            @NonNull final ResumableUpload request,
                            @NonNull String uploadId,
                            final MssCallback<InitiateMultipartUploadResult, CombinedError> callback) {

        if (!validateRequest(request, callback)) {
            return;
        }
        FileInputStream inputStream = null;
        long fileTotalLength;
        try {
            inputStream = new FileInputStream(uploadId);
            File file = new File(uploadId);
            fileTotalLength = file.length();
        } catch (FileNotFoundException e) {
            callback.onFailure(new CombinedError(new ClientException(1, 108), null));
            return;
        }
        MultipartUploadState state = new MultipartUploadState(request.bucket, request.objectKey, uploadId,
                inputStream, request.md5Enabled, callback);
        // totalLength holds the start time in milliseconds; recordUploadMetrics subtracts it from
        // the end time.
        state.totalLength = System.currentTimeMillis();
        // uploadedLength holds the whole file length read above; it is reported as the size in
        // metrics and returned as contentLength from initiateUpload.
        state.uploadedLength = fileTotalLength;
        initiateUpload(request, service, state);
    }

    /**
     * Checks, in order, a null request (104), the bucket as a host (101) and the object key as a
     * path (102). Only the first failure is reported, and the callback must be non-null because it
     * is called without a check.
     */
    public final boolean validateRequest(ResumableUpload request,
                                         MssCallback callback) {
        // 参数检查
        if (request == null) {
            callback.onFailure(new CombinedError(new ClientException(1, 104,
                    new NullPointerException("putObjectRequest不能为null")), null));
            return false;
        } else if (!UrlValidator.isValidHost(request.bucket)) {
            callback.onFailure(new CombinedError(new ClientException(1, 101,
                    new IllegalArgumentException("bucket命名不规范")), null));
            return false;
        } else if (!UrlValidator.isValidPath(request.objectKey)) {
            callback.onFailure(new CombinedError(new ClientException(1, 102,
                    new IllegalArgumentException("object命名不规范")), null));
            return false;
        }
        return true;
    }

    /**
     * Reports only when a start time was set and the elapsed time is within
     * MssConfig.reportTimeoutSeconds. Example: start at 10,000 ms and end at 13,500 ms gives
     * spentTime 3500, which is reported with a limit of 4 s (4000) but not with 3 s (3000). The
     * size sent is uploadedLength, the file length, truncated to int.
     */
    public final void recordUploadMetrics(MultipartUploadState state, int errorCode, String endpoint, CombinedError error) {
        if (state == null) {
            return;
        }
        long endTime = System.currentTimeMillis();
        int spentTime = (int) (endTime - state.totalLength);
        if (state.totalLength > 0 && spentTime <= MssConfig.reportTimeoutSeconds * 1000) {
            MssMonitor.reportPageView("s3_multi_upload", errorCode,
                    (int) (state.uploadedLength), 0, spentTime);
            MssMonitor.reportNativeUploadMetrics(UrlUtils.resolveDefault(endpoint, state.bucket),
                    "s3_multi_upload", error == null ? "200" : ErrorUtils.getErrorMessage(error),
                    (int)(state.uploadedLength), spentTime);
        }
    }

    /**
     * Fails with 104 when the id has no state, e.g. before initiateUpload succeeded or after
     * cancel or complete removed it. The request is attached to the params because file mode reads
     * request.partSize.
     */
    public void uploadPart2(@NonNull final UploadService service,
                            @NonNull final ResumableUpload request,
                            @NonNull long partNumber,
                            @NonNull String uploadId,
                            @NonNull int partSize,
                            @NonNull final MssCallback<Part, CombinedError> callback,
                            final boolean isFromFile) {
        if (!validateRequest(request, callback)) {
            return;
        }
        MultipartUploadState state = uploadTasks.get(uploadId);
        if (state == null) {
            callback.onFailure(new CombinedError(new ClientException(1, 104,
                    new IllegalArgumentException("uploadId not found")), null));
            return;
        }
        PartUploadParams partUploadParams = new PartUploadParams(partSize, partNumber, uploadId, callback);
        partUploadParams.request = request;
        doUploadPart(service, state, partUploadParams, isFromFile);
    }

    public final void doUploadPart(@NonNull final UploadService service,
                                   @NonNull final MultipartUploadState state,
                                   @NonNull final PartUploadParams partUpload,
                                   boolean isFromFile) {
        Call<Void> uploadPartCall;
        String fileName = state.filePath;
        String contentType = FileUtils.getContentType(fileName);
        RequestBody requestBody;
        byte[] partBytes;
        Map<String, String> headers = new HashMap<>();
        // File mode builds the body from the file path with this part's size, the part number cast
        // to int and request.partSize; nothing is read from the shared stream.
        if (isFromFile) {
            requestBody = new PartRequestBody(new File(state.filePath),
                    partUpload.getPartSize(), contentType, (int)partUpload.getPartNumber(),
                    partUpload.request.partSize);
        } else {
            requestBody = null;
            partBytes = null;
            // Stream mode reads the next partSize bytes from the single stream opened in
            // startUpload, so the bytes a part gets depend on how much earlier calls read, not on
            // its part number; parts must be requested in file order.
            FileInputStream inputStream = state.inputStream;
            try {
                MssLog.debug("MultipartUploadManager", "partSize:" + partUpload.getPartSize());
                partBytes = StreamUtils.readBytes(inputStream, partUpload.getPartSize());
                requestBody = RequestBodyBuilder.build(partBytes, contentType);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Content-MD5 is the Base64 of the part's MD5 digest, so the server can check the
            // body; it is added only when state.resumable is set.
            if (state.resumable) {
                byte[] md5Value = FileUtils.md5Stream(new ByteArrayInputStream(partBytes));
                String base64md5Value = FileUtils.encodeBase64(md5Value);
                headers.put("Content-MD5", base64md5Value);
            }
            if(partBytes != null) {
                MssLog.warn("MultipartUploadManager", "upload part byte:" + partBytes.length);
            }
        }

        ServiceConfig config = service.getConfig();
        String bucketName = state.bucket;
        String objectKey = state.objectKey;
        uploadPartCall = service.getRetrofit().create(IMssService.class).uploadPart(
                config.netClient.getDefaultUploadPath() + "/" + bucketName + "/" + objectKey,
                String.valueOf(partUpload.getPartNumber()),
                partUpload.getUploadId(),
                requestBody,
                headers);

        // Added before sending so cancelUpload can cancel every part call of the task.
        state.calls.add(uploadPartCall);
        // Parts are still built and added to calls when the state is canceled, but they are
        // only sent when it is not.
        if (canceledState != state.status) {
            uploadPartCall.enqueue(new ResponseCallback<Void>() {
                @Override
                public void onError(ClientException clientError, ServiceException serviceError) {
                    // Errors with code -5001 are dropped, as in completeUpload; other failures
                    // carry the part number so the caller knows which part failed.
                    if (ErrorUtils.getErrorCode(new CombinedError(clientError, serviceError)) != -5001) {
                        if (partUpload.getCallback() != null) {
                            PartUploadError error = new PartUploadError(clientError, serviceError);
                            error.partNumber = partUpload.getPartNumber();
                            partUpload.getCallback().onFailure(error);
                        }
                    }
                }
                @Override
                public void onSuccess(Response<Void> response) {
                    String ETag = null;
                    // Header names are compared case-insensitively; if several match, the last one
                    // wins, and ETag stays null when none is present.
                    for (Header2 header : response.headers()) {
                        if ("Etag".equalsIgnoreCase(header.getName())) {
                            ETag = header.getValue();
                        }
                    }
                    if (partUpload.getCallback() != null) {
                        Part part = new Part();
                        part.PartNumber = partUpload.getPartNumber();
                        part.ETag = ETag;
                        partUpload.getCallback().onSuccess(part);
                    }
                }
            });
        }
    }

    /**
     * With a checkpoint, the saved upload id is reused and reported at once with no request.
     * Otherwise an initiate request carries the file's content type, and the returned id is
     * registered in both maps before the cancel check, so a cancelUpload after this point finds
     * the task.
     */
    public final void initiateUpload(@NonNull final ResumableUpload request,
                                     @NonNull final UploadService service,
                                     @NonNull final MultipartUploadState state) {

        if (request.hasCheckpoint()) {
            String checkpointId = request.getUploadId();
            uploadTasks.put(checkpointId, state);
            uploadIds.put(request, checkpointId);
            if (state.callback != null) {
                InitiateMultipartUploadResult result = new InitiateMultipartUploadResult();
                result.uploadId = checkpointId;
                result.bucket = request.bucket;
                result.key = request.objectKey;
                result.contentLength = state.uploadedLength;
                state.callback.onSuccess(result);
            }
            return;
        }
        String fileName = state.filePath;
        String contentType = FileUtils.getContentType(fileName);
        final ServiceConfig config = service.getConfig();
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", contentType);
        MssLog.warn("MultipartUploadManager", "uploadInit, CONTENT_TYPE=" + contentType);
        Call<InitiateMultipartUploadResult> initiateMultipartUploadCall = service.getRetrofit().create(IMssService.class).initiateMultipartUpload(
                config.netClient.getDefaultUploadPath() + "/" + state.bucket + "/" + state.objectKey + "?uploads",headers);
        initiateMultipartUploadCall.enqueue(new ResponseCallback<InitiateMultipartUploadResult>() {
            @Override
            public void onError(ClientException clientError, ServiceException serviceError) {
                if (state.callback != null) {
                    // When the state is marked canceled, the caller gets "Upload Canceled" in
                    // place of the network error.
                    if (canceledState == state.status) {
                        state.callback.onFailure(new CombinedError(new ClientException("Upload Canceled"), null));
                    } else {
                        state.callback.onFailure(new CombinedError(clientError, serviceError));
                    }
                }
            }

            @Override
            public void onSuccess(Response<InitiateMultipartUploadResult> response) {
                String uploadId = response.body().uploadId;
                uploadTasks.put(uploadId, state);
                uploadIds.put(request, uploadId);
                MssLog.warn("MultipartUploadManager", "multipart upload init success, uploadId: " + response.body().uploadId);
                // Catches a cancelUpload that ran while this call was pending and had no id to
                // look up. The state is marked canceled, so the caller gets a failure and
                // doUploadPart builds but does not send parts for it. The null check avoids
                // unboxing a missing entry.
                if (canceledRequests.get(request) != null && canceledRequests.get(request) == canceledState) {
                    state.status = canceledState;
                }
                if (state.callback != null) {
                    if (canceledState == state.status) {
                        state.callback.onFailure(new CombinedError(new ClientException("Upload Canceled"), null));
                    } else {
                        InitiateMultipartUploadResult result = response.body();
                        result.contentLength = state.uploadedLength;
                        state.callback.onSuccess(result);
                    }
                }
            }
        });
    }
}
