/*
 * Monitors requests that pass through an RxInterceptor chain. For each request the policy allows,
 * it tags the request with its URL path and any mrn/MRN query values. It then maps the response so
 * that its status code is replaced by a monitoring code, chosen from the headers, the content
 * type, the decoded body and the JSON code in that body. NetworkLogRecord collects the request and
 * response text for the error logs. The code and the extra map are held in one-element arrays so
 * that the anonymous mapper can update them on each call.
 */
package com.rentenia.android.network.interceptor;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.google.common.base.m;
import com.google.gson.Gson;
import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.network.NetworkUtils;
import com.rentenia.android.network.interceptor.bean.ResWithoutData;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class MonitorInterceptor implements RxInterceptor {
    private static final String TAG_MRN = "mrn";

    public Gson gson;

    /**
     * A null policy is allowed: every request is then monitored and no status code is filtered out
     * by policy.
     */
    public InterceptorPolicy config;

    public MonitorInterceptor() {
        this(new InterceptorPolicy());
    }

    public MonitorInterceptor(@NonNull InterceptorPolicy config) {
        gson = new Gson();
        this.config = config;
    }

    /**
     * Joins the entries as "name:value" lines separated by "\n", with no trailing newline; for
     * example {a=1, b=2} gives "a:1\nb:2" in HashMap iteration order. A null or empty map gives
     * "".
     */
    public final String formatHeaders(HashMap<String, String> headers) {
        StringBuilder headersBuilder = new StringBuilder();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry != null) {
                    String headerName = entry.getKey();
                    String headerValue = entry.getValue();
                    headersBuilder.append(NetworkUtils.nullToEmpty(headerName)
                            + ":" + NetworkUtils.nullToEmpty(headerValue));
                    headersBuilder.append("\n");
                }
            }
        }
        // Drops the last appended "\n" only when something was written, so an empty builder is not
        // cut.
        return headersBuilder.length() > 0 ?
                headersBuilder.substring(0, headersBuilder.length() - 1) :
                headersBuilder.toString();
    }

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        final Request request = chain.request();
        Uri uri = Uri.parse(request.url());
        if (uri == null) {
            KLLogger.getInstance().error(null, "MonitorInterceptor#intercept, url=null");
            // Without a parsed URI the request goes on untouched, with no tagging and no rewritten
            // status.
            return chain.proceed(request);
        }
        final String path = uri.getPath();
        // Requests rejected by the policy also bypass monitoring, so their responses keep their
        // own status code.
        if (config != null && !config.shouldLog(path, request.headers())) {
            KLLogger.getInstance().error(null, "MonitorInterceptor#intercept, config={0}", config);
            return chain.proceed(request);
        }
        // 10000 is the code returned when no later branch sets one.
        final int[] code = {10000};
        final Map[] cat = {null};
        Map<String, String> paramMap = new HashMap<>();
        try {
            // Both spellings are looked up, and each non-empty value is stored under the key it
            // was found with; a failing lookup is only logged.
            String[] checkArray = {TAG_MRN, "MRN"};
            for (String key : checkArray) {
                String param = uri.getQueryParameter(key);
                if (!TextUtils.isEmpty(param)) {
                    paramMap.put(NetworkUtils.nullToEmpty(key), NetworkUtils.nullToEmpty(param));
                }
            }
        } catch (Throwable e) {
            KLLogger.getInstance().error(e, "MonitorInterceptor#intercept， ex:{0}", e.getMessage());
        }

        final Request newRequest = request.newBuilder()
                .catCommand(path)
                .catExtendMap(paramMap)
                .build();

        return chain.proceed(newRequest).map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                try {
                    // Null or failed responses, and statuses the policy does not accept, are
                    // returned as they are; a null response stays null.
                    if (response == null || !response.isSuccess() || (config != null && !config.isSuccessStatus(path, response.statusCode()))) {
                        KLLogger.getInstance().error(null, "MonitorInterceptor#intercept.proceed, response is null or fail, url={0}, config = {1},", newRequest.url(), config);
                        return response;
                    }

                    Map<String, String> requestHeaders = newRequest.headers();
                    Map<String, String> responseHeaders = response.headers();
                    // Missing headers on either side give 10001 right away, before any body is
                    // read.
                    if (requestHeaders == null || requestHeaders.size() == 0 || responseHeaders == null || responseHeaders.size() == 0) {
                        code[0] = 10001;
                        KLLogger.getInstance().error(null, "MonitorInterceptor#intercept.proceed, request headers is null or response headers is null, url={0}, ", newRequest.url());
                        return response.newBuilder().statusCode(code[0]).build();
                    }

                    cat[0] = response.getCatExtendMap();
                    if (cat[0] == null) {
                        cat[0] = new HashMap<>();
                    }

                    // The policy's extra headers are merged into the response's extend map and
                    // overwrite entries with the same key.
                    if (config != null && config.extraHeaders() != null) {
                        cat[0].putAll(config.extraHeaders());
                    }

                    String acceptEncoding = (String) request.headers().get("Accept-Encoding");
                    String contentEncoding = responseHeaders.get("Content-Encoding");
                    com.google.common.net.a_2 mediaType = com.google.common.net.a_2.l(responseHeaders.get("Content-Type"));
                    // The body is cloned so that decoding never touches the response's own byte
                    // array.
                    byte[] resBytes = response.result() != null ? response.result().clone() : new byte[0];
                    String bodyString = "";
                    // The body is gunzipped only when the request asked for gzip and the response
                    // used it. A non-gzip response is read raw. A gzip response to a request that
                    // did not ask for gzip leaves the body as "". Both paths also need the
                    // content-type check to pass, and new String uses the platform default
                    // charset.
                    if ("gzip".equalsIgnoreCase(acceptEncoding)
                            && "gzip".equalsIgnoreCase(contentEncoding)
                            && com.google.common.base.d_2.c.equals(mediaType.d().g())) {
                        bodyString = new String(NetworkUtils.gunzip(resBytes));
                    } else if (!"gzip".equalsIgnoreCase(contentEncoding) && com.google.common.base.d_2.c.equals(mediaType.d().g())) {
                        bodyString = new String(resBytes);
                    }

                    NetworkLogRecord.record(
                            request.url(),
                            request.method(),
                            formatHeaders(request.headers()),
                            "",
                            formatHeaders(response.headers()),
                            bodyString);
                    // 反爬拦截
                    if (response.statusCode() == 403 && response.headers().containsKey("X-Forbid-Reason")) {
                        // The 403 with X-Forbid-Reason check runs before the content-type checks,
                        // so 18002 wins over them.
                        code[0] = 18002;
                        KLLogger.getInstance().error(null, "MonitorInterceptor#[反爬拦截]" + path + "{0}", NetworkLogRecord.currentLogText());
                    } else if (com.google.common.net.a_2.r.equals(mediaType)) {
                        // For this content type the code is 10002, raised to 18001 when
                        // isForbidden matches.
                        code[0] = 10002;
                        if(isForbidden(response.statusCode(), response.headers())) {
                            code[0] = 18001;
                            KLLogger.getInstance().error(null, "MonitorInterceptor#[验签拦截]" + path + "{0}", NetworkLogRecord.currentLogText());
                        }
                    } else if (com.google.common.net.a_2.c0.equals(mediaType)) {
                        if (!m.a(bodyString)) {
                            // The envelope's code field decides the result: 0 gives 10004, and any
                            // other value is passed through NetworkErrorCodes.offsetCode. Any
                            // value other than 200 also copies the message into the extend map. An
                            // empty body gives 10003.
                            ResWithoutData jsonData = gson.fromJson(bodyString,
                                    ResWithoutData.class);
                            int status = jsonData.code;
                            String errorMessage = jsonData.message;
                            if (status == 0) {
                                code[0] = 10004;
                            } else {
                                code[0] = NetworkErrorCodes.offsetCode(status);
                            }
                            if (status != 200) {
                                cat[0].put("message", NetworkUtils.nullToEmpty(errorMessage));
                            }
                        } else {
                            code[0] = 10003;
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the steps above turns into the code from
                    // NetworkErrorCodes.getErrorCode, replacing whatever code was set before it.
                    code[0] = NetworkErrorCodes.getErrorCode(e);
                    KLLogger.getInstance().error(e, "[其他异常]" + path + "{0}", NetworkLogRecord.currentLogText());
                }
                // The extend map is written back only when it holds entries.
                if (cat[0] != null && !cat[0].isEmpty()) {
                    response.setCatExtendMap(cat[0]);
                }
                // Only this path clears NetworkLogRecord.current; the early returns inside the
                // mapper leave it as it is.
                NetworkLogRecord.current.remove();
                // The caller receives a copy whose status code is the monitoring code, not the
                // HTTP status.
                return response.newBuilder().statusCode(code[0]).build();
            }
        });
    }

    // 返回 true表示签名失败
    public final boolean isForbidden(int code, Map<String, String> headers) {
        // True only for a 403 that carries X-UFE-Forbidden; null headers give false.
        return code == 403 && headers != null && headers.containsKey("X-UFE-Forbidden");
    }
}
