/*
 * Validates the download arguments, builds a request with the caller's headers and an optional
 * timeout header, and runs it on a new thread. The call comes from the download call factory
 * wrapped with a progress interceptor. The worker streams the response body into the target file,
 * then answers the status code, the headers and either the temp path or the given path. Running
 * calls are kept by the caller's task id so abort can cancel them, and the worker removes its own
 * entry when it ends, whether it succeeded or failed.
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
import com.sankuai.meituan.kernel.net.msi.download.DownloadParam;
import com.sankuai.meituan.kernel.net.msi.download.DownloadResponse;
import com.sankuai.meituan.kernel.net.msi.log.NetLogger;
import com.sankuai.meituan.kernel.net.msi.okhttp3.MsiRequestInterceptor;
import com.sankuai.meituan.kernel.net.msi.progress.DownloadProgressInterceptor;
import com.sankuai.meituan.kernel.net.msi.progress.DownloadProgressReporter;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The MSI "downloadFile" API (ServiceLoader "download_new"): downloads through the kernel's download call
 * factory, reporting progress as "DownloadTask.onProgressUpdate", into a temp file (or the given path).
 */
public class DownloadApi implements IMsiApi {
    /**
     * Calls still in flight, by task id. Entries are added by download and removed by the worker's
     * finally block or by abort, which run on different threads, so the map is concurrent. A call
     * without a task id is never stored and so can't be aborted.
     */
    private final Map<String, RetrofitRaw> running = new ConcurrentHashMap<>();

    @MsiApiMethod(name = "downloadFile", request = DownloadParam.class, response = DownloadResponse.class)
    public void download(final DownloadParam param, final MsiContext context) {
        if (param == null || TextUtils.isEmpty(param.url)) {
            context.onError(400, "url is invalid");
            return;
        }
        // Read first so that the progress reporter and the running map use the same key; it may be
        // null.
        final String taskId = RequestApi.taskId(context);
        Request.Builder b = new Request.Builder().url(param.url);
        if (param.header != null) {
            for (Map.Entry<String, String> e : param.header.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    b.addHeader(e.getKey(), e.getValue());
                }
            }
        }
        // A timeout of 0 or less sends no header, so the client's default applies.
        if (param.timeout > 0) {
            b.header(MsiRequestInterceptor.HEADER_TIMEOUT, String.valueOf(param.timeout));
        }
        final Request request;
        // A malformed url makes the builder throw; that is answered as 400 here instead of failing
        // later on the worker thread.
        try {
            request = b.build();
        } catch (Exception e) {
            context.onError(400, "bad request: " + e.getMessage());
            return;
        }
        // The reporter goes to the interceptor that wraps the download call factory, so every call
        // from this factory reports progress under this task id.
        DownloadProgressReporter reporter = new DownloadProgressReporter("DownloadTask.onProgressUpdate", taskId, context);
        RetrofitRaw.RawCallFactory factory = new InterceptingCallFactory(
                Collections.<Interceptor2>singletonList(new DownloadProgressInterceptor(reporter)),
                CallFactoryProvider.createCallFactory("download"));
        final RetrofitRaw call = factory.get(request);
        if (taskId != null) {
            // Stored before the thread starts, so an abort that arrives right after download
            // returns can still find the call.
            running.put(taskId, call);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response2 response = call.execute();
                    FileProvider2 files = new FileProvider2(MsiEnvironment.getContext(), null);
                    String target = TextUtils.isEmpty(param.filePath) ? files.getTempFilePath(fileName(param.url)) : param.filePath;
                    String local = files.getRealPath(target);
                    // A given filePath that can't be mapped is an error, and the body is closed
                    // first so the connection is released. A temp target that maps to null is used
                    // as the file path as it stands.
                    if (local == null && !TextUtils.isEmpty(param.filePath)) {
                        if (response.body() != null) {
                            response.body().close();
                        }
                        context.onError(400, "downloadFile:fail invalid filePath");
                        return;
                    }
                    File out = new File(local == null ? target : local);
                    // Missing parent folders are created. The result of mkdirs is not checked, so
                    // a failure shows up as an exception from FileOutputStream.
                    if (out.getParentFile() != null) {
                        out.getParentFile().mkdirs();
                    }
                    // A response without a body still produces an empty file.
                    InputStream in = response.body() == null ? null : response.body().source();
                    OutputStream os = new FileOutputStream(out);
                    try {
                        if (in != null) {
                            // Copies in 8 KB chunks until read returns -1, so the whole body is
                            // never held in memory.
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                os.write(buf, 0, n);
                            }
                        }
                    } finally {
                        // The file and the body are closed even when the copy throws; that
                        // exception then reaches the outer catch and is answered as a 500.
                        os.close();
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                    DownloadResponse r = new DownloadResponse();
                    // The body is saved whatever the status code, so a 404 page is written to the
                    // file and answered as success with statusCode 404.
                    r.statusCode = response.code();
                    r.header = new HashMap<>();
                    if (response.headers() != null) {
                        // Each header name maps to one value, so a repeated header keeps only its
                        // last value.
                        for (Header2 h : response.headers()) {
                            r.header.put(h.getName(), h.getValue());
                        }
                    }
                    // Only one of the two paths is set, which tells the caller which kind of file
                    // it got. Either way it holds the target as given, not the mapped real path.
                    if (TextUtils.isEmpty(param.filePath)) {
                        r.tempFilePath = target;
                    } else {
                        r.filePath = target;
                    }
                    context.onSuccess(r);
                } catch (Exception e) {
                    NetLogger.log("download " + param.url + " failed: " + e);
                    context.onError(500, "downloadFile:fail " + e.getMessage());
                } finally {
                    if (taskId != null) {
                        running.remove(taskId);
                    }
                }
            }
        }, "msi-download").start();
    }

    @MsiApiMethod(name = "DownloadTask.abort")
    public void abort(MsiContext context) {
        String taskId = RequestApi.taskId(context);
        // Uses remove rather than get, so a second abort of the same task finds nothing. The
        // caller gets success even when no call was running or the call had already ended.
        RetrofitRaw call = taskId == null ? null : running.remove(taskId);
        if (call != null) {
            call.cancel();
        }
        context.onSuccess(null);
    }

    static String fileName(String url) {
        String path = android.net.Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(path) ? "download" : path;
    }
}
