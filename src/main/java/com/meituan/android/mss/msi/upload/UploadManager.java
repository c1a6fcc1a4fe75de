/*
 * Queues file uploads and runs them one per round on a single worker thread, and builds storage
 * clients that authenticate through a remote signing endpoint or through fixed STS credentials.
 * addTask stores a request in insertion order and asks the executor to start a round. Each
 * UploadTask takes the oldest entry and starts a single or multipart upload. When that upload's
 * callback ends, the entry is removed and finishRound starts the next round. Aborts run on a
 * separate thread, which cancels a started upload or fails a queued one before removing it. The
 * task map serves as its own lock, and clients are cached through weak references keyed by a hash
 * of their auth inputs.
 */
package com.meituan.android.mss.msi.upload;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.meituan.android.mss.MssClient;
import com.meituan.android.mss.MssClientConfig;
import com.meituan.android.mss.MssOptions;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.msi.upload.UploadRequest.UploadListener;
import com.meituan.android.mss.msi.upload.UploadRequest.UploadMode;
import com.meituan.android.mss.msi.upload.auth.AuthResponse;
import com.meituan.android.mss.msi.upload.auth.IAuthService;
import com.meituan.android.mss.net.error.CombinedError;
import com.meituan.android.mss.upload.ResumableUpload;
import com.meituan.android.mss.upload.UploadSource;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.msi.api.ApiErrors;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.HashUtils;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UploadManager {
    /**
     * 缓存授权AK到内存中
     */
    public HashMap<String, WeakReference<MssClient>> authCache;
    /**
     * Holds pending and running requests keyed by task id; insertion order makes the first entry
     * the next one to upload.
     */
    public LinkedHashMap<String, UploadRequest> uploadTasks;
    public Retrofit retrofit;
    public UploadExecutor executor;

    /**
     * Hashes the url alone when param is null, otherwise param's toString joined to url by an
     * underscore. For example, headers {a=b} with url "bkt_u_auth" hash "{a=b}_bkt_u_auth", so
     * inputs whose toString values are equal share one key.
     */
    @NotNull
    public final String buildCacheKey(@Nullable Object param, @NotNull String url) {
        //计算key
        if (param == null) {
            return HashUtils.hash(url.getBytes());
        }
        return HashUtils.hash(String.format("%s_%s", param.toString(), url).getBytes());
    }

    /**
     * Returns the cached client while its weak reference still holds one. Otherwise it builds an
     * auth client whose sign callback calls requestAuth synchronously, then caches it. On
     * IOException the callback gets 444 with API error 20002, and sign returns null. A reused
     * client keeps the callback it was first built with.
     */
    @WorkerThread
    public MssClient getAuthClient(final Context context, final String host, final String bucketName,
                            final String authUrl, @Nullable final Map<String, String> headers,
                            final UploadCallback<UploadFileToMssResponse> callback) {
        // Headers are part of the key, so the same bucket and URL sent with different headers get
        // separate clients.
        String cacheKey = buildCacheKey(headers, String.format("%s_%s_auth", bucketName, authUrl));
        WeakReference<MssClient> ref = authCache.get(cacheKey);
        if (ref != null) {
            MssClient cachedClient = ref.get();
            if (cachedClient != null) {
                return cachedClient;
            }
        }
        MssClient mssClient = MssClient.createAuthClient(context, new MssClientConfig() {
            @Override
            public String sign(String stringToSign) {
                try {
                    String extAccessToken = requestAuth(authUrl, bucketName, stringToSign, headers);
                    return extAccessToken;
                } catch (IOException e) {
                    MssLog.warn("mss-msi", "鉴权请求异常,body为空或非success"
                            + e.getMessage());
                    if (callback != null) {
                        callback.onError(444, "服务端鉴权失败", ApiErrors.fromCode(20002));
                    }
                }
                return null;
            }
        }, TextUtils.isEmpty(host) ? "default" : host);
        authCache.put(cacheKey, new WeakReference<MssClient>(mssClient));
        MssLog.warn("mss-msi", "mssCachePool大小" + authCache.size());
        return mssClient;

    }

    /**
     * Uses the same weak caching as getAuthClient, keyed by the STS data's toString plus
     * "bucket_sts". The client's options build the model from the ak, sk and token captured when
     * the client was first created.
     */
    @WorkerThread
    public MssClient getStsClient(final Context context, final String host, final String bucketName,
                           final UploadFileToMssParam.StsAuthData stsAuth) {
        String cacheKey = buildCacheKey(stsAuth, String.format("%s_sts", bucketName));
        WeakReference<MssClient> ref = authCache.get(cacheKey);
        if (ref != null) {
            MssClient cachedClient = ref.get();
            if (cachedClient != null) {
                return cachedClient;
            }
        }
        MssClient mssClient = MssClient.createStsClient(context, new MssOptions() {
            @Override
            public MssSTSModel request() {
                return new MssSTSModel(stsAuth.ak, stsAuth.sk, stsAuth.token);
            }
        }, TextUtils.isEmpty(host) ? "default" : host);
        authCache.put(cacheKey, new WeakReference<MssClient>(mssClient));
        MssLog.warn("mss-msi", "mssCachePool大小" + authCache.size());
        return mssClient;
    }

    /**
     * Creates the empty queue and cache, the executor pair, and the Retrofit instance with Gson
     * conversion that requestAuth uses.
     */
    public UploadManager() {
        uploadTasks = new LinkedHashMap<>();
        authCache = new HashMap<>();
        executor = new UploadExecutor();
        retrofit = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .callFactory("oknv")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Returns the single instance created eagerly when SingletonHolder is initialized.
     */
    public static UploadManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The listener is attached before the task becomes visible to the worker. A duplicate id
     * replaces the stored request but keeps the original queue position, as LinkedHashMap does on
     * re-put. startUploads does nothing while a round is marked running.
     */
    public void addTask(@NotNull UploadRequest taskItem, @Nullable UploadListener uploadListener) {
        String key = taskItem.getTaskId();
        taskItem.setListener(uploadListener);
        synchronized (uploadTasks) {
            uploadTasks.put(key, taskItem);
        }
        executor.startUploads();
    }

    /**
     * Sends a blocking POST with the form fields bucketName and stringToSign, which is why it
     * needs a worker thread. A non-null headers map from the caller is modified in place. It
     * returns the body's auth string. A failed status, a missing body or a null auth becomes an
     * IOException, as does any I/O error from execute.
     */
    @WorkerThread
    public final String requestAuth(@NotNull String authUrl, @NotNull String bucketName,
                               @NotNull String stringToSign, @Nullable Map<String, String> headers)
            throws IOException {
        IAuthService authService = retrofit.create(IAuthService.class);
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        Map<String, String> params = new HashMap<>();
        params.put("bucketName", bucketName);
        params.put("stringToSign", stringToSign);
        Response<AuthResponse> response = authService.postAuth(authUrl, headers, params)
                .execute();
        if (response != null && response.isSuccessful() && response.body() != null &&
                response.body().auth != null) {
            return response.body().auth;
        } else {
            throw new IOException("鉴权失败");
        }
    }

    /**
     * Returns the oldest entry without removing it, or null when the queue is empty; UploadTask
     * calls it while holding the uploadTasks lock.
     */
    @Nullable
    public final UploadRequest peekFirstTask() {
        if (uploadTasks.isEmpty()) {
            return null;
        }
        String key = uploadTasks.entrySet().iterator().next().getKey();
        return uploadTasks.get(key);
    }

    /**
     * Runs the cancel on the abort thread, so it does not wait behind the upload thread.
     */
    public void abort(@NotNull String taskId) {
        executor.submitAbort(taskId);
    }

    /**
     * Called with the task id once an upload ends, so the queue can drop that task and advance.
     */
    public interface TaskRemovalListener {
        void onRemoved(String task);
    }

    /**
     * Holds two single-thread executors, one for UploadTask rounds and one for AbortTask, with
     * thread names suffixed by this object's hash code.
     */
    public class UploadExecutor {
        public ExecutorService uploadExecutor;
        public ExecutorService abortExecutor;
        /**
         * Set when a round is submitted and cleared by finishRound.
         */
        public AtomicBoolean running;

        public UploadExecutor() {
            uploadExecutor = Jarvis.newSingleThreadExecutor("mss_msi_upload_task_thread_" + this.hashCode());
            abortExecutor = Jarvis.newSingleThreadExecutor("mss_msi_abort_task_thread_" + this.hashCode());
            running = new AtomicBoolean(false);
        }

        /**
         * While running is set, the call returns at once, so addTask during an active round only
         * enqueues the task.
         */
        public void startUploads() {
            if (running.get()) {
                return;
            }
            running.set(true);
            uploadExecutor.submit(new UploadTask());
        }

        public void submitAbort(String taskKey) {
            abortExecutor.submit(new AbortTask(taskKey));
        }

        /**
         * Clears the flag and starts another round if entries remain, so the queue drains one
         * upload per round.
         */
        public void finishRound() {
            running.set(false);
            if (!uploadTasks.isEmpty()) {
                executor.startUploads();
            }
        }
    }

    /**
     * Runs one round: it starts the first queued request, and the next round begins only when that
     * request's removal calls finishRound.
     */
    public class UploadTask implements Runnable {
        @Override
        public void run() {
            UploadRequest task = null;
            try {
                synchronized (uploadTasks) {
                    task = peekFirstTask();
                }
                // With an empty queue the round ends with running cleared, and finishRound submits
                // nothing more.
                if (task == null) {
                    executor.finishRound();
                    return;
                }

                // The returned ResumableUpload is stored on the request so that AbortTask can
                // cancel it.
                task.setUpload(startUpload(task, new TaskRemovalListener() {
                    @Override
                    public void onRemoved(String taskKey) {
                        synchronized (uploadTasks) {
                            uploadTasks.remove(taskKey);
                            executor.finishRound();
                        }
                    }
                }));
            } catch (Exception e) {
                // Any exception while starting fails the task with 1405, removes it and ends the
                // round, so later tasks are not blocked.
                MssLog.warn("mss-msi", "uploadTask兜底错误:" + e.getMessage());
                if (task != null) {
                    UploadListener uploadListener = task.getListener();
                    if (uploadListener != null) {
                        uploadListener.onFail(1405, "客户端上传中兜底错误");
                    }
                    synchronized (uploadTasks) {
                        uploadTasks.remove(task.getTaskId());
                        executor.finishRound();
                    }
                }
            }

        }

        /**
         * Builds the upload descriptor and starts it on the request's client. It turns the
         * client's callbacks into listener calls, and every path ends in
         * removalListener.onRemoved.
         */
        @NotNull
        public final ResumableUpload startUpload(@NotNull final UploadRequest req,
                                    @NotNull final TaskRemovalListener removalListener) {

            ResumableUpload resumableUpload;
            if (req.getMode() == UploadMode.MULTIPART) {
                // Converts megabytes to bytes: 5 gives 5 * 1024 * 1024 = 5242880. The int product
                // stays valid only while partSizeMb is below 2048.
                final int partSize = req.getMode().partSizeMb * 1024 * 1024;
                resumableUpload =
                        new ResumableUpload(req.getBucket(), req.getName(),
                                "", partSize);
                // Only multipart uploads take the request's resumable setting; single uploads use
                // the two-argument constructor.
                resumableUpload.resumable = req.resumable;
            } else {
                resumableUpload = new ResumableUpload(req.getBucket(), req.getName());
            }

            MssClient client = req.getClient();
            final UploadListener uploadListener = req.getListener();
            // With no client no upload starts; the task is reported as failed and removed so the
            // queue moves on.
            if (client != null) {
                final String filePath = req.getFile().getAbsolutePath();
                final String name = req.getName();
                final String taskId = req.getTaskId();
                // uploadType is empty when the request has no mode.
                final String uploadType = req.getMode() != null ? req.getMode().type : "";
                client.upload(resumableUpload,
                        filePath,
                        new ProgressCallback<UploadSource, CombinedError>() {
                            @Override
                            public void onProgress(long currentSize, long totalSize) {
                                if (uploadListener != null) {
                                    uploadListener.onProgress(currentSize, totalSize);
                                }
                            }

                            @Override
                            public void onSuccess(UploadSource uploadSource) {
                                UploadFileToMssResponse response = new UploadFileToMssResponse();
                                response.filePath = filePath;
                                response.name = name;
                                response.taskId = taskId;
                                response.uploadType = uploadType;
                                // A part result yields sThreeUrl from the part name, and a
                                // successful whole-file result yields venusUrl. Any other result,
                                // including a null source, fails with 1402.
                                if (uploadSource != null && uploadSource.partSource != null) {
                                    response.sThreeUrl = uploadSource.partSource.name;
                                } else if (uploadSource != null && uploadSource.fileSource != null &&
                                        uploadSource.fileSource.success) {
                                    response.venusUrl = uploadSource.fileSource.originalLink;
                                } else {
                                    if (uploadListener != null) {
                                        uploadListener.onFail(1402, "服务端返回为空");
                                    }
                                    removalListener.onRemoved(taskId);
                                    return;
                                }
                                if (uploadListener != null) {
                                    uploadListener.onSuccess(response);
                                }
                                removalListener.onRemoved(taskId);
                            }

                            @Override
                            public void onFailure(CombinedError errorCall) {
                                if (errorCall != null && errorCall.clientError != null) {
                                    if (uploadListener != null) {
                                        uploadListener
                                                .onFail(1405, String.valueOf(errorCall.clientError.getReasonType()));
                                    }
                                } else if (errorCall != null && errorCall.serverError != null) {
                                    if (uploadListener != null) {
                                        uploadListener
                                                .onFail(1406, String.valueOf(errorCall.serverError.getStatusCode()));
                                    }
                                }
                                removalListener.onRemoved(taskId);
                            }
                        });
            } else {
                if (uploadListener != null) {
                    uploadListener.onFail(1405, "客户端上传中兜底错误");
                }
                removalListener.onRemoved(req.getTaskId());
            }

            // The descriptor is returned even when no upload was started.
            return resumableUpload;
        }
    }

    /**
     * Cancels a started upload through its client, or fails an unstarted one with 1405. It then
     * drops the task and starts a round if others remain.
     */
    public class AbortTask implements Runnable {
        public String taskKey;

        public AbortTask(String taskKey) {
            this.taskKey = taskKey;
        }

        @Override
        public void run() {
            UploadRequest item = null;
            synchronized (uploadTasks) {
                item = uploadTasks.get(taskKey);
            }
            // Ids that are unknown or already removed are ignored.
            if (item == null) { return; }
            ResumableUpload upload = item.getUpload();
            MssClient client = item.getClient();
            if (upload != null && client != null) {
                client.cancel(upload);
            } else if (item.getListener() != null) {
                // A task still waiting in the queue never started, so its caller is told here.
                item.getListener().onFail(1405, "Upload Canceled");
            }

            synchronized (uploadTasks) {
                uploadTasks.remove(taskKey);
            }

            if (!uploadTasks.isEmpty()) {
                executor.startUploads();
            }
        }
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class initializes, on the first getInstance call.
         */
        public static UploadManager instance = new UploadManager();

        public static UploadManager getInstance() {
            return instance;
        }
    }
}
