/*
 * Queues and runs file uploads under a concurrency limit. upload validates the request and builds
 * an UploadSession keyed by a hash of client id, bucket and object key. enqueue then either starts
 * the session through the UploadService or parks it in waitingTasks. Results return through the
 * UploadListener built in execute and go to onSuccess or onFailure; both report monitoring, call
 * onTaskFinished to free the slot and promote a waiting session, then post the caller's callback
 * to the main thread. The session's retry count serves as a state marker: 1 waiting, 2 executing,
 * 3 succeeded, 4 failed, 5 cancelled.
 */
package com.meituan.android.mss.upload;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.mss.MssCallback;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.ProgressCallback;
import com.meituan.android.mss.model.ModelInitializer;
import com.meituan.android.mss.model.ServiceConfig;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.ServiceEndpoint;
import com.meituan.android.mss.net.UploadListener;
import com.meituan.android.mss.net.UploadService;
import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.CombinedError;
import com.meituan.android.mss.starmanutils.Md5HashUtils;
import com.meituan.android.mss.utils.ErrorUtils;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.UrlUtils;
import com.meituan.android.mss.utils.UrlValidator;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class UploadManager {

    /**
     * Progress and completion callbacks are posted here so they run on the Android main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both maps are keyed by session upload id; all puts and removes happen in synchronized
     * methods, while upload reads them outside the lock.
     */
    public Map<String, UploadSession> executingTasks;
    public Map<String, UploadSession> waitingTasks;

    /**
     * Static, so the constructor's assignment from the service config's retryCount changes the
     * limit for every UploadManager; 5 holds only until one is built.
     */
    public static int maxConcurrent = 5;

    public UploadService netService;

    public ServiceConfig config;

    public UploadManager(UploadService netService) {
        executingTasks = new ConcurrentHashMap<String, UploadSession>();
        waitingTasks = new ConcurrentHashMap<String, UploadSession>();
        this.netService = netService;
        this.maxConcurrent = netService.config.retryCount;
        this.config = netService.config;
    }

    /**
     * Starts the session at once while fewer than maxConcurrent are running and marks it 2,
     * otherwise marks it 1 and parks it; with a limit of 5 and 5 executing, the sixth waits until
     * onTaskFinished frees a slot.
     */
    public final synchronized void enqueue(UploadSession uploadSession) {
        String key = uploadSession.getUploadId();
        if (executingTasks.size() < maxConcurrent) {
            uploadSession.setRetryCount(2);
            executingTasks.put(key, uploadSession);
            execute(uploadSession);
        } else {
            uploadSession.setRetryCount(1);
            waitingTasks.put(key, uploadSession);
        }
    }

    /**
     * Recomputes the same hash that upload builds and passes into the session, so a request with
     * the same client, bucket and object key finds the session in either map.
     */
    public synchronized void cancel(ResumableUpload upload) {
        String objectKey = Md5HashUtils.hashString(config.netClient.getClientId() + "" + upload.bucket + "" + upload.objectKey);

        //try remove waiting task at first
        UploadSession session = waitingTasks.remove(objectKey);
        if (session != null) {
            MssLog.warn(UploadManager.class.getSimpleName(), "set request cancel:" + session.getObjectKey());
            // Status 5 makes onFailure report -5001 whatever error is passed.
            session.setRetryCount(5);
            // onFailure also runs onTaskFinished, which may promote another waiting session, and
            // posts the failure to the caller.
            onFailure(session, new CombinedError(new ClientException("Upload Canceled"),null));
        }

        //try remove upload task
        UploadSession cancelSession = executingTasks.remove(objectKey);
        if (cancelSession != null) {
            MssLog.warn(UploadManager.class.getSimpleName(), "cancel execute task:" + cancelSession.getObjectKey());
            cancelSession.setRetryCount(5);
            onFailure(cancelSession, new CombinedError(new ClientException("Upload Canceled"),null));
            // The network call is cancelled only after the caller has been notified; the listener
            // in execute then drops the resulting error if it maps to -5001, so no second failure
            // is delivered.
            if (cancelSession.call != null) {
                cancelSession.call.cancel();
            }
        }
    }

    /**
     * Rejections go straight to listener on the calling thread, not through the main handler: an
     * invalid bucket host gives code 101, and a bad object path (checked only for S3Plus storage)
     * or a missing source file gives 102.
     */
    public void upload(ResumableUpload upload, final String srcPath, final MssCallback<UploadSource, CombinedError> listener) {
        if (!UrlValidator.isValidHost(upload.bucket)) {
            listener.onFailure(new CombinedError(new ClientException(1, 101, new IllegalArgumentException("")), null));
            return;
        }

        if (config.getStorageType() == ServiceEndpoint.StorageType.S3Plus && !UrlValidator.isValidPath(upload.objectKey)) {
            listener.onFailure(new CombinedError(new ClientException(1, 102, new IllegalArgumentException("")), null));
            return;
        }

        if (!new File(srcPath).exists()) {
            listener.onFailure(new CombinedError(new ClientException(1, 102, new IllegalArgumentException("待上传文件不存在")), null));
            MssLog.warn("UploadManager", "error upload file is not exist!!!");
            return;
        }

        // 用upload生成一个UploadSession
        // 提交UploadSession到UploadManager
        // UploadManager循环执行上传，并返回进度
        String objectKey = Md5HashUtils.hashString(config.netClient.getClientId() + "" + upload.bucket + "" + upload.objectKey);

        // 存在相同的object跳过
        if (executingTasks.containsKey(objectKey) || waitingTasks.containsKey(objectKey)) {
            // A duplicate is dropped without any callback to listener.
            MssLog.warn(UploadManager.class.getSimpleName(), "upload cell is repeat, drop it.");
            return;
        }

        // Removes the stored checkpoint for this bucket and object key before the session is
        // built.
        if (MssConfig.clearCheckpoint) {
            ResumableUpload.UploadCheckpoint.remove(upload.bucket, upload.objectKey);
        }
        UploadSession session = new UploadSession(upload, objectKey, srcPath, listener);
        // Start time is taken before queuing, so the page-view rtt in reportMonitor includes time
        // spent waiting.
        session.startTimeMillis = System.currentTimeMillis();
        enqueue(session);
    }

    /**
     * Frees the session's slot and promotes at most one waiting session, the first one found still
     * marked 1. That session is marked 2 and executed while the lock is held.
     */
    public final synchronized void onTaskFinished(UploadSession session) {
        MssLog.warn(UploadManager.class.getSimpleName(), "upload finish, object :" + session.getObjectKey() + 
                ";status:" + session.getRetryCount());
        String uploadId = session.getUploadId();
        executingTasks.remove(uploadId);
        if (waitingTasks.size() <= 0) {
            return;
        }

        Set<String> keys = waitingTasks.keySet();
        String nextId = "";
        for (String key : keys) {
            UploadSession nextSession = waitingTasks.remove(key);
            if (nextSession != null && nextSession.getRetryCount() == 1) {
                nextId = key;
                nextSession.setRetryCount(2);
                executingTasks.put(nextId, nextSession);
                execute(nextSession);
                break;
            }
        }
    }

    /**
     * A session marked 5 by cancel is reported as -5001; otherwise the code comes from ErrorUtils,
     * such as a server status code or -509 for a client SocketTimeoutException.
     */
    public final void onFailure(final UploadSession session, final CombinedError error) {

        int errorCode;
        if (session.getRetryCount() == 5) {
            errorCode = -5001;
        } else {
            errorCode = ErrorUtils.getErrorCode(error);
        }
        MssLog.warn(UploadManager.class.getSimpleName(), "object:" + session.getObjectKey() + ";fail code:" + errorCode);
        reportMonitor(session, errorCode);
        // This rtt is measured from execute, not from upload. It is sent only when endTimeMillis
        // was set positive and rtt is within monitorTimeoutSeconds; with 30 configured, the limit
        // is 30000 ms, so 31000 ms is skipped.
        long rtt = System.currentTimeMillis() - session.endTimeMillis;
        if (session.endTimeMillis > 0 && rtt <= MssConfig.monitorTimeoutSeconds * 1000) {
            MssMonitor.reportUploadMetrics(UrlUtils.resolveDefault(netService.getEndpoint(), session.bucket), "s3_simple_upload",
                    ErrorUtils.getErrorMessage(error), session.bytesSent, rtt, session.cancelled);
        }
        MssLog.warn(UploadManager.class.getSimpleName(), "upload fail msg: " + error.toString());
        // The slot is freed before the posted callback runs, so a new upload started from that
        // callback sees the updated queue.
        onTaskFinished(session);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the runnable runs, and a null listener is skipped.
                if (session.getListener() != null) {
                    session.getListener().onFailure(error);
                }
            }
        });
    }

    /**
     * Marks the session 3 and reports code 200 to both monitors under the same timing rules as
     * onFailure. It then frees the slot and posts result to the caller on the main thread.
     */
    public final void onSuccess(final UploadSession session, final ModelInitializer result) {
        session.setRetryCount(3);
        reportMonitor(session, 200);
        long rtt = System.currentTimeMillis() - session.endTimeMillis;
        if (session.endTimeMillis > 0 && rtt <= MssConfig.monitorTimeoutSeconds * 1000) {
            MssMonitor.reportUploadMetrics(UrlUtils.resolveDefault(netService.getEndpoint(), session.bucket), "s3_simple_upload",
                    "200", session.bytesSent, rtt, session.cancelled);
        }
        onTaskFinished(session);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (session.getListener() != null) {
                    session.getListener().onSuccess(result);
                }
            }
        });
    }

    /**
     * Times the page view from startTimeMillis. Both elapsed time and bytes are cast to int, and
     * nothing is sent when startTimeMillis is not positive or elapsed time exceeds
     * monitorTimeoutSeconds.
     */
    public final void reportMonitor(UploadSession session, int errorCode) {
        if (session == null) {
            return;
        }
        int rtt = (int) (System.currentTimeMillis() - session.startTimeMillis);
        if (session.startTimeMillis > 0 && rtt <= MssConfig.monitorTimeoutSeconds * 1000) {
            MssMonitor.reportPageView("s3_simple_upload", 
                    errorCode, 
                    (int)session.getBytesSent(), 
                    0, 
                    rtt);
        }
    }

    /**
     * Records the file length and the execution start time, then hands the session to the
     * UploadService with a listener that routes results back to this manager.
     */
    public final void execute(final UploadSession session) {
        final MssCallback listener = session.getListener();
        final String srcPath = session.getFilePath();
        // bytesSent is the whole file length read before sending, not a count of bytes actually
        // transferred.
        session.bytesSent = new File(srcPath).length();
        session.endTimeMillis = System.currentTimeMillis();

        session.upload.filePath = srcPath;

        // 提交到netService
        // netService返回异步结果
        // onFailure、onSuccess、onProgress
        UploadListener uploadListener = new UploadListener() {

            @Override
            public void onFailure(CombinedError msg) {
                // Status 4 is set before the check below, so even a dropped cancel error leaves
                // the session marked 4.
                session.setRetryCount(4);
                MssLog.debug(UploadManager.class.getSimpleName(), "upload fail:" + msg.toString() + ";object:" + session.getObjectKey());

                // -5001 marks a cancel-style error (see ExceptionCodes); cancel has already
                // reported it, so forwarding it would notify the caller twice.
                if (ErrorUtils.getErrorCode(msg) != -5001) {
                    UploadManager.this.onFailure(session, msg);
                }
            }

            @Override
            public void onProgress(final long done, final long total) {
                // Progress is posted to the main thread and delivered only when the caller's
                // callback also implements ProgressCallback.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener instanceof ProgressCallback) {
                            ((ProgressCallback) listener).onProgress(done, total);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final ModelInitializer result) {
                UploadManager.this.onSuccess(session, result);
            }
        };
        MssLog.warn(UploadManager.class.getSimpleName(), "upload with retrofit");

        netService.upload(session, uploadListener);

        session.cancelled = false;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

}
