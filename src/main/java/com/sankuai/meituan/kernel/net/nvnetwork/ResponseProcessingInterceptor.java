/*
 * Tags each request with a host-plus-path session, picks a response type from its Content-Type,
 * reads and strips its control headers, and then turns the response status into a business code.
 * interceptRequest copies these per-request values into finals, and the response mapping passes
 * them to processResponse. processResponse maps empty 2xx bodies to a result-null code, parses
 * type-1 bodies into a business code (or a brotli-error code), and maps filtered forbidden
 * responses to 8900. It then calls reportCatMetrics to merge metrics into the response's extension
 * map, and returns a response whose status is the final code.
 */
package com.sankuai.meituan.kernel.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.sankuai.meituan.kernel.net.tunnel.TunnelConfigManager;
import com.sankuai.meituan.kernel.net.utils.NetLog;
import okhttp3.MediaType;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * responseType is instance state set from each request's own type while its response is processed,
 * under the instance lock, so concurrent requests on one instance keep their own type.
 */
public class ResponseProcessingInterceptor implements RxInterceptor {

    /**
     * 结果的类型 1表示是字节数组形式，2表示结果类型是thrift类型，3表示结果为html
     */
    public int responseType;

    public static boolean isForbiddenResponse(Response resp) {
        // A null response or a null header map yields false before header() runs. Otherwise it
        // needs status 403 and an X-Forbid-Reason header, matched by name in any case, equal to
        // the fixed marker in any case.
        return resp != null && resp.statusCode() == 403 && resp.headers() != null
                && ".".equalsIgnoreCase(header(resp, "X-Forbid-Reason"));
    }

    /** A response header by its name in any case (servers and HTTP/2 write header names in their own case). */
    public static String header(Response resp, String name) {
        // resp.headers() must not be null here. The first entry whose name matches wins if the map
        // holds the name in two cases, and null means no such header.
        for (Map.Entry<String, String> e : resp.headers().entrySet()) {
            if (name.equalsIgnoreCase(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * 对业务提交的请求params进行解析提取,并根据请求中Content-Type来确定响应的结果类型
     */
    public final Observable<Response> interceptRequest(Chain chain) {
        Request request = chain.request();
        if (request == null) {
            // A null request is passed on untouched, and its response skips all processing.
            return chain.proceed(null);
        }
        // The flag is read once per request, before proceeding, so the response mapping uses the
        // value seen when the request went out.
        boolean isBRCORRAISEUnzipError = TunnelConfigManager.brEnable();

        // 以 host + path 格式化的session
        String session = request.catCommand();
        if (TextUtils.isEmpty(session)) {
            // When no session is set it is built from the URL, so host "h" and path "/p" give
            // "h/p" with any query dropped; a malformed or empty URL leaves the request unchanged.
            String originalUrl = request.url();
            if (!TextUtils.isEmpty(originalUrl)) {
                URL url = null;
                try {
                    url = new URL(originalUrl);
                } catch (MalformedURLException ignored) {
                }
                if (url != null) {
                    session = url.getHost() + url.getPath();
                    request = request.newBuilder().catCommand(session).build();
                }
            }
        } else {
            request = request.newBuilder().catCommand(session).build();
        }

        int type = 1;// 默认情况下, 返回数据为字节数组类型

        HashMap<String, String> headersMap = request.headers();
        boolean parseResponse = true;
        boolean filter = false;
        if (headersMap != null) {
            // This lookup is exact-case, unlike header(). "application/x-thrift" gives 2,
            // "text/html; charset=utf-8" gives 3, and "application/x-thrift; charset=utf-8" is not
            // an exact match and stays 1.
            String contentType = headersMap.get("Content-Type");
            if (!TextUtils.isEmpty(contentType)) {
                if (contentType.equalsIgnoreCase("application/x-thrift")) {
                    type = 2;
                } else if (contentType.toUpperCase().contains("html".toUpperCase())) {
                    type = 3;
                }
            }

            //是否需要对返回的数据解析，默认是true
            String parseStr = headersMap.get("parse");
            if (!TextUtils.isEmpty(parseStr)) {
                // Only "false" in any case turns parsing off; an absent or empty value keeps the
                // default true.
                parseResponse = !parseStr.equalsIgnoreCase("false");//String类型的参赋值得到Boolean类型
            }

            // remove() takes Crawler-Filter out of the map that is sent upstream, and only "true"
            // in any case turns filtering on.
            String filterstr = headersMap.remove("Crawler-Filter");
            filter = "true".equalsIgnoreCase(filterstr);

            request = request.newBuilder().headers(headersMap).build();
        }
        // The lambda needs effectively final copies of values reassigned above.
        final Request finalRequest = request;
        final boolean finalParse = parseResponse;
        final boolean filterFinal = filter;
        final int finalType = type;
        return chain.proceed(request).map(rsp -> {
            // The write and processResponse's read of responseType happen in one block on the
            // instance lock, so another response cannot change the type in between.
            synchronized (ResponseProcessingInterceptor.this) {
                responseType = finalType;
                return ResponseProcessingInterceptor.this.processResponse(finalRequest, rsp, finalParse, filterFinal, isBRCORRAISEUnzipError);
            }
        });
    }

    /**
     * 将cat指标写入Response的扩展信息
     */
    public final void reportCatMetrics(Request request, Response resp, int bisiness_code) {
        if (request == null || resp == null) {
            return;
        }
        Map<String, String> metricsMap = NetLog.buildCatMetrics("shark", resp.statusCode(), String.valueOf(bisiness_code), request.url());
        // The request's M-TraceId takes precedence, and the response header is consulted only when
        // the request has none or an empty one.
        String traceId = null;
        if (request.headers() != null) {
            traceId = request.headers().get("M-TraceId");
        }
        if (TextUtils.isEmpty(traceId) && resp.headers() != null) {
            traceId = header(resp, "M-TraceId");
        }

        if (!TextUtils.isEmpty(traceId)) {
            metricsMap.put("M-TraceId", traceId);
        }
        // Merging keeps earlier entries but overwrites any keys that metricsMap also holds.
        Map<String, String> metricsMapOld = resp.getCatExtendMap();
        if (metricsMapOld == null) {
            resp.setCatExtendMap(metricsMap);
        } else {
            metricsMapOld.putAll(metricsMap);
        }
    }

    public final Response processResponse(Request request, Response resp, boolean isNeedParse, boolean isFilter,
                                     boolean isBRCORRAISEUnzipError) {
        if (resp.headers() == null) {
            // Guarantees a header map for the header() lookups and the nt_business_code puts
            // below.
            resp = resp.newBuilder().headers(new HashMap<String, String>()).build();
        }
        //确保Response的getCatExtendMap不为空
        if (resp.getCatExtendMap() == null) {
            resp.setCatExtendMap(new HashMap<>());
        }
        byte[] result = resp.result();
        int code = resp.statusCode();
        //2xx且body为空时，统一置成结果为空的错误码
        if ((result == null || result.length == 0) && (2 == code / 100)) {
            // A 2xx with a null or empty body gets the result-null code, and the parse check below
            // tests this replaced code, not the original status.
            code = NetLog.getResultNullCode();
        }
        // Only byte-array responses (type 1) with parsing on are parsed; thrift and html responses
        // keep their status.
        if (2 == code / 100 && responseType == 1 && isNeedParse) { // 对返回结果进行解析
            // 通过Content-Type获取结果的字符编码
            String contentType = header(resp, "Content-Type");
            Charset charset = null;
            MediaType mediaType = null;
            if (!TextUtils.isEmpty(contentType)) {
                mediaType = MediaType.parse(contentType);
            }
            // The charset comes from the Content-Type parameter, so "text/plain; charset=GBK" uses
            // GBK, and anything without one falls back to UTF-8.
            if (mediaType != null && mediaType.charset() != null) {
                charset = mediaType.charset();
            } else {
                charset = Charset.forName("UTF-8");
            }
            String contentEncoding = header(resp, "Content-Encoding");
            // With the flag on and a br Content-Encoding, the body is not parsed; the code is
            // derived from the status alone.
            if (isBRCORRAISEUnzipError && contentEncoding != null && contentEncoding.equalsIgnoreCase("br")) {
                // br 解压出错
                code = NetLog.getBrUnzipErrorCode(code);
                // The business code is also exposed to callers as the nt_business_code response
                // header.
                resp.headers().put("nt_business_code", String.valueOf(code));
            } else {
                code = NetLog.parseBusinessCode(code, result, charset, contentEncoding);
                resp.headers().put("nt_business_code", String.valueOf(code));
            }
        } else if (isFilter) {
            if (isForbiddenResponse(resp)) {
                code = 8900;
            }
        }

        // Metrics carry the final code before it replaces the status below.
        reportCatMetrics(request, resp, code);

        // 返回结果
        resp = resp.newBuilder().statusCode(code).build();

        return resp;
    }

    @Override
    public Observable<Response> intercept(Chain chain) {
        return interceptRequest(chain);
    }
}
