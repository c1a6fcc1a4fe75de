/*
 * Implements NetworkHelper on a shared OkHttpClient that init creates once. Each request method
 * builds an OkHttp request from its arguments and runs it synchronously, blocking the calling
 * thread. It then reports through deliverError, or by posting onSuccess, so callbacks always
 * arrive on the main thread. JSON replies go through sendForResult, which maps HTTP failures,
 * empty bodies, server errors and exceptions to Error values. Header, parameter and request code
 * parsing is shared through withHeaders, jsonToMap and requestCodeOf.
 */
package com.meituan.android.yoda.network.retrofit;

import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.network.NetworkManager;
import com.meituan.android.yoda.retrofit.Error;
import com.sankuai.meituan.retrofit2.ResponseBody;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * Sends the verification SDK's requests to its server and reads the replies (a YodaResult JSON: its
 * data, or its error). Headers and parameters come as JSON objects; callbacks run on the main thread.
 */
public class RetrofitNetworkFactory extends NetworkHelper {
    private static final String TAG = "RetrofitNetworkFactory";
    /**
     * Content type of JSON bodies, including the empty body that non-GET raw requests send.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");
    private static final RetrofitNetworkFactory INSTANCE = new RetrofitNetworkFactory();

    /**
     * Every callback is posted through this handler, so results reach callers on the main thread
     * whatever thread sent the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    /**
     * Stays null until init runs. Requests made before then fail at client.newCall inside their
     * try blocks and report error 10000.
     */
    private volatile OkHttpClient client;

    public static RetrofitNetworkFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized NetworkHelper init(Context context) {
        // The synchronized method plus this null check make repeated init calls keep the first
        // client.
        if (client == null) {
            client = new OkHttpClient();
        }
        return this;
    }

    @Override
    public NetworkHelper initContext(Context context) {
        return this;
    }

    @Override
    public void requestYodaResult(String url, Callback2<YodaResult> callback) {
        // There are no params, so the request code can only come from the url's query.
        sendForResult(new Request.Builder().url(url).get().build(), requestCodeOf(url, null), callback);
    }

    @Override
    public void requestResponseBody(String url, String method, Callback2<ResponseBody> callback) {
        // Here an empty method means GET, whereas postRequest defaults to POST.
        String verb = TextUtils.isEmpty(method) ? "GET" : method.toUpperCase();
        // OkHttp rejects a GET with a body and a POST without one, so non-GET methods get an empty
        // JSON body.
        RequestBody body = "GET".equals(verb) ? null : RequestBody.create(JSON, "");
        String requestCode = requestCodeOf(url, null);
        // execute blocks until the reply arrives, and try-with-resources closes the response
        // afterwards.
        try (Response response = client.newCall(new Request.Builder().url(url).method(verb, body).build()).execute()) {
            // A non-2xx status is reported with the status itself as the error code; for example,
            // a 404 becomes Error(404, ...).
            if (!response.isSuccessful()) {
                deliverError(callback, requestCode, new Error(response.code(), "network request fail"));
                return;
            }
            // The body is copied into a byte array now, because the response is closed before the
            // posted callback runs. A missing body gives zero bytes and no content type.
            okhttp3.ResponseBody raw = response.body();
            MediaType type = raw != null ? raw.contentType() : null;
            ResponseBody result = ResponseBody.create(type != null ? type.toString() : null,
                    raw != null ? raw.bytes() : new byte[0]);
            mainHandler.post(() -> callback.onSuccess(requestCode, result));
        } catch (Exception e) {
            // Local failures such as no connection or a read error all use code 10000 with the
            // exception's message.
            deliverError(callback, requestCode, new Error(10000, e.getMessage()));
        }
    }

    @Override
    public void postRequest(String url, int scene, String method, String headers, String params,
                            boolean useGzip, HashMap<String, String> cookies, Callback2<YodaResult> callback) {
        // An empty method means POST, and names are upper-cased, so post works as well.
        String verb = TextUtils.isEmpty(method) ? "POST" : method.toUpperCase();
        // Empty params send {} rather than nothing. With useGzip set, the body bytes are
        // gzip-compressed.
        RequestBody body = RequestBody.create(JSON, encode(TextUtils.isEmpty(params) ? "{}" : params, useGzip));
        Request.Builder builder = new Request.Builder().url(url).method(verb, body);
        // This header is set before withHeaders runs. A Content-Encoding entry in headers would
        // therefore replace it, since header replaces earlier values of the same name.
        if (useGzip) {
            builder.header("Content-Encoding", "gzip");
        }
        sendForResult(withHeaders(builder, headers, cookies).build(), requestCodeOf(url, params), callback);
    }

    @Override
    public void uploadFile(String url, int scene, String method, String headers, String params,
                           File file, String path, boolean useGzip, HashMap<String, String> cookies,
                           Callback2<YodaResult> callback) {
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Each top-level params entry becomes a text form field; nested values arrive as their
        // JSON text through optString.
        for (Map.Entry<String, String> field : jsonToMap(params).entrySet()) {
            form.addFormDataPart(field.getKey(), field.getValue());
        }
        if (file != null) {
            // The file part is named by path, or "file" when path is empty, and carries the file's
            // own name.
            form.addFormDataPart(TextUtils.isEmpty(path) ? "file" : path, file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        // The default is POST, as in postRequest; the multipart body is sent with whichever method
        // is given.
        String verb = TextUtils.isEmpty(method) ? "POST" : method.toUpperCase();
        Request.Builder builder = new Request.Builder().url(url).method(verb, form.build());
        sendForResult(withHeaders(builder, headers, cookies).build(), requestCodeOf(url, params), callback);
    }

    @Override
    public void getRequest(String url, int scene, String method, String headers, String params,
                           boolean useGzip, HashMap<String, String> cookies, Callback2<YodaResult> callback) {
        HttpUrl parsed = HttpUrl.parse(url);
        // A url that OkHttp cannot parse is reported as error 10000 before anything is sent.
        if (parsed == null) {
            deliverError(callback, requestCodeOf(url, params), new Error(10000, "bad url " + url));
            return;
        }
        HttpUrl.Builder query = parsed.newBuilder();
        for (Map.Entry<String, String> param : jsonToMap(params).entrySet()) {
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder builder = new Request.Builder().url(query.build()).get();
        sendForResult(withHeaders(builder, headers, cookies).build(), requestCodeOf(url, params), callback);
    }

    @Override
    public void sendCommonRequest(Network network, String url, String method, String header, String param,
                                  Callback2<String> callback, boolean issupportHTTPDNS) {
        // The call is passed through unchanged; this class adds no handling of its own for common
        // requests.
        NetworkManager.getInstance().sendCommonRequest(network, url, method, header, param, callback, issupportHTTPDNS);
    }

    private void sendForResult(Request request, String requestCode, Callback2<YodaResult> callback) {
        // Every JSON request is logged with its method and url, and the line is uploaded.
        YodaLogger.log(TAG, request.method() + " " + request.url(), true);
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                deliverError(callback, requestCode, new Error(response.code(), "network request fail"));
                return;
            }
            // Gson returns null for an empty body, so an empty or missing body reaches the empty
            // reply branch below. Malformed JSON throws and is caught.
            YodaResult result = gson.fromJson(response.body() != null ? response.body().string() : "", YodaResult.class);
            if (result == null) {
                deliverError(callback, requestCode, new Error(10000, "empty reply"));
            } else if (result.error != null) {
                deliverError(callback, requestCode, result.error);
            } else {
                mainHandler.post(() -> callback.onSuccess(requestCode, result));
            }
        } catch (Exception e) {
            // Parse errors and I/O failures are both logged and reported with code 10000.
            YodaLogger.log(TAG, "request failed: " + e.getMessage(), true);
            deliverError(callback, requestCode, new Error(10000, e.getMessage()));
        }
    }

    private void deliverError(Callback2<?> callback, String requestCode, Error error) {
        // Posting keeps errors on the main thread like successes, even for errors found before any
        // request was sent.
        mainHandler.post(() -> callback.onError(requestCode, error));
    }

    private static Request.Builder withHeaders(Request.Builder builder, String headers, HashMap<String, String> cookies) {
        // headers is a JSON object whose entries replace any header of the same name already on
        // the builder.
        for (Map.Entry<String, String> header : jsonToMap(headers).entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        if (cookies != null && !cookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                // Cookies are joined into one header; for example, a=1 and b=2 give a=1; b=2 in
                // HashMap order. Because it is set last, this header replaces any Cookie entry
                // from headers.
                cookie.append(cookie.length() > 0 ? "; " : "").append(entry.getKey()).append('=').append(entry.getValue());
            }
            builder.header("Cookie", cookie.toString());
        }
        return builder;
    }

    /** The request code the request is about: the "requestCode" parameter, else the url's query. */
    private static String requestCodeOf(String url, String params) {
        // A requestCode in params wins; the url's query is consulted only when that code is
        // missing or empty.
        String code = jsonToMap(params).get("requestCode");
        if (TextUtils.isEmpty(code) && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // isHierarchical guards getQueryParameter, which throws for opaque URIs.
            code = uri.isHierarchical() ? uri.getQueryParameter("requestCode") : null;
        }
        // Never returns null, so callbacks get an empty string when no code is found.
        return code != null ? code : "";
    }

    private static Map<String, String> jsonToMap(String json) {
        Map<String, String> map = new HashMap<>();
        // Null or empty text gives an empty, modifiable map.
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives the text form of each value, so numbers, booleans and nested
                // objects all become strings.
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // Text that is not a JSON object, such as [1] or broken syntax, fails in the
            // JSONObject constructor, so the result is an empty map.
            YodaLogger.log(TAG, "bad json " + e.getMessage(), true);
        }
        return map;
    }

    private static byte[] encode(String text, boolean gzip) {
        byte[] bytes = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        if (!gzip) {
            return bytes;
        }
        try {
            Buffer out = new Buffer();
            BufferedSink sink = Okio.buffer(new GzipSink(out));
            sink.write(bytes);
            // Closing the sink flushes the compressed data and writes the gzip trailer into out,
            // which is why close must come before readByteArray.
            sink.close();
            return out.readByteArray();
        } catch (Exception e) {
            // If compression fails, the plain bytes are returned instead.
            return bytes;
        }
    }
}
