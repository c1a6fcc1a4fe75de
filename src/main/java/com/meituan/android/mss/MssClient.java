/*
 * Builds one storage client around an interceptor that signs its requests, then routes uploads.
 * upload chooses a single-request upload when partSize is zero or less, and a multipart upload
 * otherwise. The constructor wires the context, UploadService, UploadManager and
 * MultipartUploadManager together. It also sets the shared MssConfig.context and initialises
 * MssMonitor, so every new client replaces that shared context. The lower-level multipart steps
 * (init, part, complete) go to the shared MultipartUploadManager2 instance with this client's
 * service.
 */
package com.meituan.android.mss;

import android.content.Context;

import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.InitiateMultipartUploadResult;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.model.ServiceConfig;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.android.mss.net.AuthInterceptor;
import com.meituan.android.mss.net.StsAuthInterceptor;
import com.meituan.android.mss.net.UploadService;
import com.meituan.android.mss.net.error.CombinedError;
import com.meituan.android.mss.upload.MultipartUploadManager;
import com.meituan.android.mss.upload.MultipartUploadManager2;
import com.meituan.android.mss.upload.ResumableUpload;
import com.meituan.android.mss.upload.UploadManager;
import com.meituan.android.mss.upload.UploadSource;
import com.meituan.android.mss.utils.MssUrlProvider;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.io.File;

/**
 * An object storage client of one business: its requests are signed by the app's auth server (auth client) or with
 * temporary credentials (STS client). Uploads go in one request, or in parts when the upload has a part size.
 */
public class MssClient {
    public final Context context;
    public final UploadService service;
    public final UploadManager uploadManager;
    public final MultipartUploadManager multipartManager;

    public MssClient(Context context, Interceptor2 interceptor, String clientId) {
        // Keeps the application context when there is one, since it outlives any activity passed
        // in. The given context is used only when it has none.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Static and shared: the most recently built client sets it for all.
        MssConfig.context = this.context;
        MssMonitor.init(this.context);
        ServiceConfig config = new ServiceConfig.Builder2().build();
        // A fresh ServiceConfig for each client carries this client's id to the network layer.
        config.netClient.clientId = clientId;
        this.service = UploadService.create(this.context, interceptor, config);
        this.uploadManager = new UploadManager(service);
        this.multipartManager = new MultipartUploadManager(this);
    }

    /**
     * An auth client signs through AuthInterceptor with the client config. createStsClient uses
     * StsAuthInterceptor with the options instead.
     */
    public static MssClient createAuthClient(Context context, MssClientConfig clientConfig, String clientId) {
        return new MssClient(context, new AuthInterceptor(clientId, clientConfig), clientId);
    }

    public static MssClient createStsClient(Context context, MssOptions options, String clientId) {
        return new MssClient(context, new StsAuthInterceptor(clientId, options), clientId);
    }

    /** Production (true) or test storage hosts. */
    public static void setOnline(boolean online) {
        // Maps true to environment 1 and false to 0. The setting is static, so it applies to every
        // client.
        MssUrlProvider.setEnvironment(online ? 1 : 0);
    }

    /** Uploads go to this host instead of the default one. */
    public void setCustomHost(String host) {
        // Writes the base URL into this client's own service config only.
        service.getConfig().netClient.baseUrl = host;
    }

    public void upload(ResumableUpload upload, String filePath, ProgressCallback<UploadSource, CombinedError> callback) {
        // A partSize above zero selects parts; zero or a negative value sends one request.
        if (upload.partSize > 0) {
            startMultipartUpload(upload, filePath, callback);
        } else {
            uploadManager.upload(upload, filePath, callback);
        }
    }

    /** Sends the file in parts of upload.partSize bytes (the last takes the rest). */
    public void startMultipartUpload(ResumableUpload upload, String filePath, MssCallback<UploadSource, CombinedError> callback) {
        // A missing file reports length 0, which still counts as one part.
        long length = new File(filePath).length();
        // Ceiling division: a 10 MB file with 4 MB parts gives 3 parts.
        long partCount = Math.max(1, (length + upload.partSize - 1) / upload.partSize);
        multipartManager.initiateUpload(filePath, upload, partCount, callback);
    }

    public void initMultipartUpload(ResumableUpload upload, String filePath, MssCallback<InitiateMultipartUploadResult, CombinedError> callback) {
        // Delegates to the shared MultipartUploadManager2 with this client's service.
        MultipartUploadManager2.getInstance().startUpload(service, upload, filePath, callback);
    }

    public void putPart(ResumableUpload upload, long partNumber, String uploadId, String filePath, int partLength, MssCallback<Part, CombinedError> callback) {
        MultipartUploadManager2.getInstance().uploadPart2(service, upload, partNumber, uploadId, partLength, callback, true);
    }

    public void completeUpload(ResumableUpload upload, String uploadId, String filePath, CompleteMultipartUpload parts, MssCallback<UploadSource, CombinedError> callback) {
        MultipartUploadManager2.getInstance().completeUpload(service, upload, uploadId, parts, callback);
    }

    public void cancel(ResumableUpload upload) {
        // Cancel follows the same partSize rule as upload, so changing partSize between upload and
        // cancel sends the cancel to the other manager.
        if (upload.partSize > 0) {
            MultipartUploadManager2.getInstance().cancelUpload(upload);
        } else {
            uploadManager.cancel(upload);
        }
    }
}
