/*
 * OkHttp counterpart of the long-link interceptor, with the same token headers, response checks
 * and logout decision. Unlike the long-link path, prepareRequest only rewrites requests that
 * already carry a non-empty mtcp-version and whose URL passes the Horn list; all others are sent
 * unchanged. If prepareRequest throws, intercept sends the original request and returns its
 * response without processResponse. Otherwise processResponse runs on the prepared request,
 * falling back to the raw response on any exception.
 */
package com.meituan.passport.standard;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.passport.standard.utils.HornConfigUtils;
import com.meituan.passport.standard.utils.NetworkMonitorUtils;
import com.meituan.passport.standard.utils.PassportHelper;
import com.meituan.passport.standard.utils.StandardLogger;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ShortInterceptor implements Interceptor {

    // 取请求携带的token，优先使用mtcp-tn指定的header
    public final String getToken(Request request) {
        // Same lookup as the long-link version: mtcp-tn names the header that holds the token,
        // else mtcp-token is used; a named header that is absent gives null.
        Headers headers = request.headers();
        if (headers == null) {
            return "";
        }
        String tn = headers.get("mtcp-tn");
        if (!TextUtils.isEmpty(tn)) {
            return headers.get(tn);
        } else {
            return headers.get("mtcp-token");
        }
    }

    // 给请求添加标准化的header
    public final Request prepareRequest(Request originReq) {
        // 记录起始时间，用于上报耗时
        long time = System.nanoTime();
        long threadTime = SystemClock.currentThreadTimeMillis();
        // 开关关闭，直接发出请求。
        if (!HornConfigUtils.isEnabled()) {
            return PassportHelper.reportNetworkCost(originReq, time, false, "checkHorn", threadTime);
        }
        Request.Builder newBuilder;
        Headers headers = originReq.headers();
        // 只处理带有mtcp-version的请求
        if (!TextUtils.isEmpty(headers.get("mtcp-version")) ) {
            NetworkMonitorUtils.reportRequestUrl(null, originReq, true, "1");
            if (HornConfigUtils.shouldInterceptUrl(originReq.url().toString())) {
                newBuilder = originReq.newBuilder();
                newBuilder.addHeader("mtcp-version", "1");
                String token = PassportHelper.getProviderInfo();
                if (TextUtils.isEmpty(token)) {
                    return PassportHelper.reportNetworkCost(newBuilder.build(), time, true, "checkLogin", threadTime);
                }
                boolean matchedData = false;
                if (HornConfigUtils.isCTNEnabled()) {
                    // 遍历所有的header是否是 其中一项
                    for (int i = 0; i < headers.size(); i++) {
                        if (TextUtils.equals(headers.value(i), token)) {
                            matchedData = true;
                            newBuilder.addHeader("mtcp-tn", headers.name(i));
                            break;
                        }
                    }
                }
                if (!matchedData) {
                    newBuilder.addHeader("mtcp-token", token);
                }
                return PassportHelper.reportNetworkCost(newBuilder.build(), time, true, "HasHit", threadTime);
            } else {
                return PassportHelper.reportNetworkCost(originReq, time, false, "checkWhiteList", threadTime);
            }
        }
        NetworkMonitorUtils.reportRequestUrl(null, originReq, false, "1");
        return PassportHelper.reportNetworkCost(originReq, time, false, "checkVersion", threadTime);
    }

    /**
     * Same ordered checks as the long-link version, but on OkHttp's Headers; the handled marker is
     * added through the builder.
     */
    public final Response processResponse(Response originResp, Request preparedRequest) {
        //检查header是否有特定的header
        long time = System.nanoTime();
        Headers headers = originResp.headers();
        if (headers == null) {
            return PassportHelper.reportResponse(originResp, time, "header_is_null", false);
        }
        String status = headers.get("mtcp-status");
        if (TextUtils.isEmpty(status)) {
            NetworkMonitorUtils.reportResponseUrl(null, preparedRequest, false, "-999");
            return PassportHelper.reportResponse(originResp, time, "未命中标准化", false);
        }
        if (isVersionMissing(preparedRequest)) {
            NetworkMonitorUtils.reportResponseUrl(null, preparedRequest, false, status);
            return PassportHelper.reportResponse(originResp, time, "未命中标准化", false);
        }
        NetworkMonitorUtils.reportResponseUrl(null, preparedRequest, true, status);
        // Any non-empty mtcp-ct-handle means an earlier pass handled this response, so it is
        // returned as it is.
        if (!TextUtils.isEmpty(headers.get("mtcp-ct-handle"))) {
            return PassportHelper.reportResponse(originResp, time, "标准化请求已处理", true);
        }
        Response.Builder builder = originResp.newBuilder();
        builder.addHeader("mtcp-ct-handle", "1");
        String url = preparedRequest.url().toString();
        //检查方式: 400 or 431
        if (originResp.code() == 400 || originResp.code() == 431) {
            StandardLogger.logWarn("MTShortInterceptor.resp", ",resp.statusCode() = " + originResp.code(), "url = " + url);
            NetworkMonitorUtils.reportOversize(originResp.code(), PassportHelper.getUrlKey(url), "短链");
            return PassportHelper.reportResponse(builder.build(), time, "请求超长", true);
        }
        //命中code
        String responseCode = headers.get("mtcp-error-code");
        // Only codes 401 to 405 go on to the token check; a missing mtcp-error-code gives null and
        // stops here.
        if (!InterceptorProviderImpl.authErrorCodes.contains(responseCode)) {
            return PassportHelper.reportResponse(builder.build(), time, "不退登,非鉴权失败", true);
        }
        //对比jwt
        String preRequestToken = getToken(preparedRequest);
        String token = PassportHelper.getProviderInfo();
        if (TextUtils.isEmpty(token)) {
            return PassportHelper.reportResponse(builder.build(), time, "已退登", true);
        }
        // A token that changed since the request means the failure belongs to an older login, so
        // no logout happens.
        if (!TextUtils.equals(preRequestToken, token)) {
            StandardLogger.logWarn("MTShortInterceptor.resp", ",不退登,token不一致,", "url = " + url);
            return PassportHelper.reportResponse(builder.build(), time, "不退登,token不一致", true);
        }
        //退登操作
        String reaction = headers.get("mtcp-reaction");
        boolean isTried = PassportHelper.tryToLogout(reaction, url, responseCode, "短链");
        String result = isTried ? "退登弹窗" : "退登不弹窗";
        return PassportHelper.reportResponse(builder.build(), time, result, true);
    }

    /**
     * Null headers count as not missing, so processing goes on; a null or empty mtcp-version
     * counts as missing.
     */
    public final boolean isVersionMissing(Request request) {
        Headers header = request.headers();
        if (header == null) {
            return false;
        }
        return TextUtils.isEmpty(header.get("mtcp-version"));
    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request preparedRequest = null;
        try {
            preparedRequest = prepareRequest(request);
        } catch (Throwable e) {
            StandardLogger.logWarn("MTShortInterceptor.req", "e = " + e.getMessage(), "");
        }

        // When preparation failed, the response is returned without processResponse, so no logout
        // check runs for it.
        if (null == preparedRequest) {
            return chain.proceed(request);
        }

        // An IOException from proceed reaches the caller; only failures inside processResponse are
        // caught.
        Response originResp = chain.proceed(preparedRequest);
        Response newer = null;
        try {
            newer = processResponse(originResp, preparedRequest);
        } catch (Throwable e) {
            StandardLogger.logWarn("MTShortInterceptor.resp", "e = " + e.getMessage(), "");
        }

        return null != newer ? newer : originResp;
    }
}
