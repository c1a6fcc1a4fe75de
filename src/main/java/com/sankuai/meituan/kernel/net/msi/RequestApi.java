/*
 * Turns the page's arguments into a request, picks a call factory by enableConfig and runs the
 * call on a new thread. The answer carries a status code, a header map and the data decoded as
 * JSON, text or base64. For GET and HEAD, request data becomes query parameters; for other methods
 * it becomes a body, typed by the caller's content type or inferred from the data. Calls in flight
 * are kept by task id for abort. The download, upload and web socket APIs also use taskId to read
 * the same argument.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.sankuai.meituan.kernel.net.msi.callfactory.CallFactoryProvider;
import com.sankuai.meituan.kernel.net.msi.log.NetLogger;
import com.sankuai.meituan.kernel.net.msi.okhttp3.MsiRequestInterceptor;
import com.sankuai.meituan.kernel.net.msi.request.RequestParam;
import com.sankuai.meituan.kernel.net.msi.request.RequestResponse;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.Response2;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The MSI "request" API (ServiceLoader "request_new"): sends the page's request through the kernel call factory
 * (Shark tunnel with HTTP fail-over, Cronet, HTTP-DNS as configured) and answers status, headers and data.
 * "RequestTask.abort" cancels a running request by its task id.
 */
public class RequestApi implements IMsiApi {
    /**
     * Shared between the calling thread, abort and each worker's finally block. Entries exist only
     * while their call runs, and only for calls that have a task id.
     */
    private final Map<String, RetrofitRaw> running = new ConcurrentHashMap<>();

    @MsiApiMethod(name = "request", request = RequestParam.class, response = RequestResponse.class)
    public void request(final RequestParam param, final MsiContext context) {
        if (param == null || TextUtils.isEmpty(param.url) || !(param.url.startsWith("http://") || param.url.startsWith("https://"))) {
            context.onError(400, "url is invalid");
            return;
        }
        final String taskId = taskId(context);
        final Request request;
        try {
            request = buildRequest(param);
        } catch (Exception e) {
            context.onError(400, "bad request: " + e.getMessage());
            return;
        }
        // The call is created here, before the worker starts, so it can be registered for abort
        // first.
        final RetrofitRaw call = CallFactoryProvider.selectCallFactory(param.enableConfig).get(request);
        if (taskId != null) {
            running.put(taskId, call);
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute blocks, so it runs off the caller's thread. Any exception, including
                    // one thrown while toResponse reads the body, is answered as a 500.
                    Response2 response = call.execute();
                    context.onSuccess(toResponse(param, response));
                } catch (Exception e) {
                    NetLogger.log("request " + request.url() + " failed: " + e);
                    context.onError(500, "request:fail " + e.getMessage());
                } finally {
                    if (taskId != null) {
                        running.remove(taskId);
                    }
                }
            }
        }, "msi-request");
        worker.start();
    }

    @MsiApiMethod(name = "RequestTask.abort")
    public void abort(MsiContext context) {
        String taskId = taskId(context);
        // Uses remove, so a repeated abort finds nothing. Success is answered whether or not a
        // call was cancelled.
        RetrofitRaw call = taskId == null ? null : running.remove(taskId);
        if (call != null) {
            call.cancel();
        }
        context.onSuccess(null);
    }

    /**
     * A missing or JSON-null taskId gives null; a number comes back as its text, so 7 becomes "7".
     */
    static String taskId(MsiContext context) {
        JsonObject args = context.getArgs();
        JsonElement id = args == null ? null : args.get("taskId");
        return id == null || id.isJsonNull() ? null : id.getAsString();
    }

    static Request buildRequest(RequestParam param) throws Exception {
        // Upper-cased with a fixed locale, so "post" becomes POST whatever the device language. An
        // empty method means GET.
        String method = TextUtils.isEmpty(param.method) ? "GET" : param.method.toUpperCase(Locale.US);
        Request.Builder b = new Request.Builder().method(method);
        String contentType = null;
        if (param.header != null) {
            for (Map.Entry<String, String> e : param.header.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                // The caller's content type is remembered so the body encoding below can follow
                // it; the header is still added as given.
                if ("content-type".equalsIgnoreCase(e.getKey())) {
                    contentType = e.getValue();
                }
                b.addHeader(e.getKey(), e.getValue());
            }
        }
        String url = param.url;
        JsonElement data = param.data;
        boolean hasData = data != null && !data.isJsonNull();
        if (hasData && ("GET".equals(method) || "HEAD".equals(method))) {
            if (data.isJsonObject()) {
                StringBuilder sb = new StringBuilder(url);
                boolean first = url.indexOf('?') < 0;
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                    sb.append(first ? '?' : '&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(asText(e.getValue()), "UTF-8"));
                    first = false;
                }
                url = sb.toString();
            }
        } else if (hasData) {
            String body;
            // A primitive is sent as its bare text, such as abc or 5, and is typed as plain text
            // unless the caller named a type.
            if (data.isJsonPrimitive()) {
                body = data.getAsString();
                if (contentType == null) {
                    contentType = "text/plain; charset=utf-8";
                }
            } else if (contentType != null && contentType.toLowerCase(Locale.US).contains("x-www-form-urlencoded") && data.isJsonObject()) {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(asText(e.getValue()), "UTF-8"));
                }
                body = sb.toString();
            } else {
                // Any other data is sent as JSON text, including an array or an object under a
                // non-form content type.
                body = data.toString();
                if (contentType == null) {
                    contentType = "application/json; charset=utf-8";
                }
            }
            b.body(RequestBodyBuilder.build(body, contentType));
        }
        // Added after the caller's headers; a timeout of 0 or less adds nothing.
        if (param.timeout > 0) {
            b.header(MsiRequestInterceptor.HEADER_TIMEOUT, String.valueOf(param.timeout));
        }
        return b.url(url).build();
    }

    static String asText(JsonElement e) {
        // Turns a value into text for query and form pairs: null becomes empty, strings lose their
        // quotes, and arrays or objects are written as JSON, so [1,2] stays [1,2] before url
        // encoding.
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static RequestResponse toResponse(RequestParam param, Response2 response) {
        RequestResponse r = new RequestResponse();
        r.statusCode = response.code();
        r.header = new HashMap<>();
        if (response.headers() != null) {
            for (Header2 h : response.headers()) {
                r.header.put(h.getName(), h.getValue());
            }
        }
        ResponseBody body = response.body();
        // The whole body is read into memory, and a missing body counts as empty.
        byte[] bytes = body == null ? new byte[0] : body.bytes();
        // For arraybuffer, the bytes are answered as base64 without line breaks and no text
        // decoding is done.
        if ("arraybuffer".equalsIgnoreCase(param.responseType)) {
            r.data = new JsonPrimitive(Base64.encodeToString(bytes, Base64.NO_WRAP));
            return r;
        }
        // Always decoded as UTF-8, whatever charset the response declares.
        String text = new String(bytes, java.nio.charset.Charset.forName("UTF-8"));
        // With no dataType, or with json, text that parses is answered as a JSON value. A parse
        // failure falls through to a string, and so does any other dataType.
        if (param.dataType == null || "json".equalsIgnoreCase(param.dataType)) {
            try {
                r.data = new JsonParser().parse(text);
                return r;
            } catch (Exception ignored) {
                // Not JSON: answered as text.
            }
        }
        r.data = new JsonPrimitive(text);
        return r;
    }
}
