/*
 * Checks the arguments and that the file exists, then builds a multipart body with the form fields
 * first and the file part last. The body is posted on a new thread through the upload call
 * factory, wrapped with a progress interceptor. The answer carries the status code, the headers
 * and the response body as text. Calls are registered by task id for abort, and the worker removes
 * its own entry when it ends.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.text.TextUtils;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.provider.FileProvider2;
import com.sankuai.meituan.kernel.net.impl.InterceptingCallFactory;
import com.sankuai.meituan.kernel.net.msi.callfactory.CallFactoryProvider;
import com.sankuai.meituan.kernel.net.msi.log.NetLogger;
import com.sankuai.meituan.kernel.net.msi.okhttp3.MsiRequestInterceptor;
import com.sankuai.meituan.kernel.net.msi.progress.UploadProgressInterceptor;
import com.sankuai.meituan.kernel.net.msi.progress.UploadProgressReporter;
import com.sankuai.meituan.kernel.net.msi.upload.UploadParam;
import com.sankuai.meituan.kernel.net.msi.upload.UploadResponse;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The MSI "uploadFile" API (ServiceLoader "upload_new"): posts the file as a multipart part with the form fields
 * through the kernel's upload call factory, reporting progress as "UploadTask.onProgressUpdate".
 */
public class UploadApi implements IMsiApi {
    /**
     * Calls in flight by task id, touched by the API thread, abort and each worker. A call without
     * a task id is never listed.
     */
    private final Map<String, RetrofitRaw> running = new ConcurrentHashMap<>();

    @MsiApiMethod(name = "uploadFile", request = UploadParam.class, response = UploadResponse.class)
    public void upload(final UploadParam param, final MsiContext context) {
        // All three arguments are required; name is the form field that carries the file.
        if (param == null || TextUtils.isEmpty(param.url) || TextUtils.isEmpty(param.filePath) || TextUtils.isEmpty(param.name)) {
            context.onError(400, "url, filePath and name are required");
            return;
        }
        // The caller's path may be virtual, and null means it can't be mapped. A mapped path that
        // is missing or is a folder fails the isFile check below with the same message.
        String local = new FileProvider2(MsiEnvironment.getContext(), null).getRealPath(param.filePath);
        if (local == null) {
            context.onError(400, "file not found: " + param.filePath);
            return;
        }
        File file = new File(local);
        if (!file.isFile()) {
            context.onError(400, "file not found: " + param.filePath);
            return;
        }
        MultipartBody.Builder parts = new MultipartBody.Builder();
        if (param.formData != null) {
            for (Map.Entry<String, String> e : param.formData.entrySet()) {
                // Fields with a null key are skipped, and a null value is sent as an empty field.
                // Fields go in the map's iteration order, before the file part.
                if (e.getKey() != null) {
                    parts.addPart(MultipartBody.Part.createFormData(e.getKey(), e.getValue() == null ? "" : e.getValue()));
                }
            }
        }
        // The file is sent under its own base name with a generic binary type, whatever its real
        // kind.
        parts.addPart(MultipartBody.Part.createFormData(param.name, file.getName(),
                RequestBodyBuilder.build(file, "application/octet-stream")));
        Request.Builder b = new Request.Builder().url(param.url).post(parts.build());
        if (param.header != null) {
            for (Map.Entry<String, String> e : param.header.entrySet()) {
                // The caller's Content-Type is dropped because the multipart body must declare its
                // own type, which carries the boundary.
                if (e.getKey() != null && e.getValue() != null && !"content-type".equalsIgnoreCase(e.getKey())) {
                    b.addHeader(e.getKey(), e.getValue());
                }
            }
        }
        if (param.timeout > 0) {
            b.header(MsiRequestInterceptor.HEADER_TIMEOUT, String.valueOf(param.timeout));
        }
        // Read after validation. A request without a task id still runs, but it can't be aborted.
        final String taskId = RequestApi.taskId(context);
        UploadProgressReporter reporter = new UploadProgressReporter("UploadTask.onProgressUpdate", taskId, context);
        final RetrofitRaw call = new InterceptingCallFactory(
                Collections.<Interceptor2>singletonList(new UploadProgressInterceptor(reporter)),
                CallFactoryProvider.createCallFactory("upload")).get(b.build());
        if (taskId != null) {
            running.put(taskId, call);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response2 response = call.execute();
                    UploadResponse r = new UploadResponse();
                    r.statusCode = response.code();
                    r.header = new HashMap<>();
                    if (response.headers() != null) {
                        for (Header2 h : response.headers()) {
                            r.header.put(h.getName(), h.getValue());
                        }
                    }
                    // The body is read whole as text, and a missing body is answered as an empty
                    // string.
                    r.data = response.body() == null ? "" : response.body().string();
                    context.onSuccess(r);
                } catch (Exception e) {
                    NetLogger.log("upload " + param.url + " failed: " + e);
                    context.onError(500, "uploadFile:fail " + e.getMessage());
                } finally {
                    if (taskId != null) {
                        running.remove(taskId);
                    }
                }
            }
        }, "msi-upload").start();
    }

    @MsiApiMethod(name = "UploadTask.abort")
    public void abort(MsiContext context) {
        String taskId = RequestApi.taskId(context);
        // Uses remove, so a repeated abort finds nothing. Success is answered even when nothing
        // was cancelled.
        RetrofitRaw call = taskId == null ? null : running.remove(taskId);
        if (call != null) {
            call.cancel();
        }
        context.onSuccess(null);
    }
}
