/*
 * Adds standard login-token headers to long-link requests and reacts to auth failures in their
 * responses. intercept passes the outgoing request to prepareRequest. When the Horn switch is on
 * and the URL passes the Horn list, prepareRequest adds mtcp-version and then either mtcp-token or
 * an mtcp-tn pointer to the header that already holds the token. Each response is then given, with
 * that same request, to processResponse. It uses mtcp-status, mtcp-error-code and a comparison of
 * the sent token with the current one to decide whether to call PassportHelper.tryToLogout. Every
 * return path goes through a PassportHelper report call that records timing and a result label.
 */
package com.meituan.passport.standard;

import android.os.SystemClock;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.utils.HornConfigUtils;
import com.meituan.passport.standard.utils.NetworkMonitorUtils;
import com.meituan.passport.standard.utils.PassportHelper;
import com.meituan.passport.standard.utils.StandardLogger;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class LongInterceptor implements RxInterceptor{

    // 取请求携带的token，优先使用mtcp-tn指定的header
    public final String getToken(Request request) {
        // If mtcp-tn is set, its value names the header that holds the token, e.g.
        // mtcp-tn=Authorization makes this return the Authorization value; otherwise mtcp-token is
        // read. Gives null when the named header is absent, and an empty string when there are no
        // headers.
        Map<String, String> map = request.headers();
        if (map == null) {
            return "";
        }
        String tn = map.get("mtcp-tn");
        if (!TextUtils.isEmpty(tn)) {
            return map.get(tn);
        } else {
            return map.get("mtcp-token");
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
        Map<String, String> headers = originReq.headers();
        if (headers == null) {
            // A null map is swapped for an empty one so the checks below need no null test; the
            // token scan then finds nothing.
            headers = new HashMap<>();
        }
        // 请求已带有mtcp-version时不再处理
        if (headers.containsKey("mtcp-version")) {
            // A request that already has mtcp-version is sent unchanged, so a request that passes
            // through here again is not rewritten.
            return PassportHelper.reportNetworkCost(originReq, time, false, "checkVersion", threadTime);
        }

        if (!HornConfigUtils.shouldInterceptUrl(originReq.url())) {
            NetworkMonitorUtils.reportRequestUrl(originReq, null, false, "1");
            return PassportHelper.reportNetworkCost(originReq, time, false, "checkWhiteList", threadTime);
        }
        NetworkMonitorUtils.reportRequestUrl(originReq, null, true, "1");
        newBuilder = originReq.newBuilder();
        // mtcp-version is added before the login check, so even a logged-out request is marked;
        // processResponse treats only marked requests as standard.
        newBuilder.addHeaders("mtcp-version", "1");
        String token = PassportHelper.getProviderInfo();
        if (TextUtils.isEmpty(token)) {
            return PassportHelper.reportNetworkCost(newBuilder.build(), time, true, "checkLogin", threadTime);
        }
        boolean matchedData = false;
        // If an existing header already holds the token value, only its name is sent in mtcp-tn
        // instead of the token again. The scan stops at the first match. Example: header
        // Authorization=abc with token abc adds mtcp-tn=Authorization.
        if (HornConfigUtils.isCTNEnabled()) {
            // 遍历所有的header是否是 其中一项
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (TextUtils.equals(entry.getValue(), token)) {
                    matchedData = true;
                    newBuilder.addHeaders("mtcp-tn", entry.getKey());
                    break;
                }
            }
        }
        if (!matchedData) {
            newBuilder.addHeaders("mtcp-token", token);
        }

        return PassportHelper.reportNetworkCost(newBuilder.build(), time, true, "HasHit", threadTime);
    }

    /**
     * The checks run in a fixed order and the first that applies returns; reportResponse gets
     * false only when the response is judged not standard.
     */
    public final Response processResponse(Response originResp, Request preparedRequest) {
        //检查header是否有特定的header
        long time = System.nanoTime();
        Map<String, String> header = originResp.headers();
        if (header == null) {
            return PassportHelper.reportResponse(originResp, time, "header_is_null", false);
        }
        String status = header.get("mtcp-status");
        if (TextUtils.isEmpty(status)) {
            NetworkMonitorUtils.reportResponseUrl(preparedRequest, null, false, "-999");
            return PassportHelper.reportResponse(originResp, time, "未命中标准化", false);
        }
        // A response with mtcp-status to a request that has no mtcp-version is left as it is.
        if (!hasVersionHeader(preparedRequest)) {
            NetworkMonitorUtils.reportResponseUrl(preparedRequest, null, false, status);
            return PassportHelper.reportResponse(originResp, time, "未命中标准化", false);
        }
        NetworkMonitorUtils.reportResponseUrl(preparedRequest, null, true, status);
        // The marker shows the response was already handled, so a second pass does not repeat the
        // oversize report or the logout.
        if (header.containsKey("mtcp-ct-handle")) {
            return PassportHelper.reportResponse(originResp, time, "标准化请求已处理", true);
        }
        Response.Builder builder = originResp.newBuilder();
        HashMap<String, String> newHeaders = originResp.headers();
        builder.headers(newHeaders);
        newHeaders.put("mtcp-ct-handle", "1");
        String url = preparedRequest.url();
        //检查方式: 400 or 431
        if (originResp.statusCode() == 400 || originResp.statusCode() == 431) {
            StandardLogger.logWarn("MTLongInterceptor.resp", ",resp.statusCode() = " + originResp.statusCode(), "url = " + url);
            NetworkMonitorUtils.reportOversize(originResp.statusCode(), PassportHelper.getUrlKey(url), "长链");
            return PassportHelper.reportResponse(builder.build(), time, "请求超长", true);
        }
        //命中code
        String responseCode = header.get("mtcp-error-code");
        if (!InterceptorProviderImpl.authErrorCodes.contains(responseCode)) {
            return PassportHelper.reportResponse(builder.build(), time, "不退登,非鉴权失败", true);
        }
        //对比jwt
        String preRequestToken = getToken(preparedRequest);
        String token = PassportHelper.getProviderInfo();
        if (TextUtils.isEmpty(token)) {
            return PassportHelper.reportResponse(builder.build(), time, "已退登", true);
        }
        if (!TextUtils.equals(preRequestToken, token)) {
            StandardLogger.logWarn("MTLongInterceptor.resp", ",不退登,token不一致,", "url = " + url);
            return PassportHelper.reportResponse(builder.build(), time, "不退登,token不一致", true);
        }
        //退登操作
        String reaction = header.get("mtcp-reaction");
        // The flag returned by tryToLogout only picks the result label for the report.
        boolean isTried = PassportHelper.tryToLogout(reaction, url, responseCode, "长链");
        String result = isTried ? "退登弹窗" : "退登不弹窗";
        return PassportHelper.reportResponse(builder.build(), time, result, true);
    }

    public final boolean hasVersionHeader(Request request) {
        Map<String, String> headerMap = request.headers();
        if (headerMap == null) {
            return false;
        }
        return headerMap.containsKey("mtcp-version");
    }

    @Override
    public Observable<Response> intercept(final RxInterceptor.Chain chain) {
        Request request = chain.request();
        Request preparedRequest = null;
        try {
            preparedRequest = prepareRequest(request);
        } catch (Throwable e) {
            StandardLogger.logWarn("MTLongInterceptor.req ", "e = " + e.getMessage(), "");
        }

        // If prepareRequest threw, the original request is sent and also used for response
        // handling, which leaves the response alone unless that request already had mtcp-version.
        final Request effectiveRequest = null != preparedRequest ? preparedRequest : request;

        return chain.proceed(effectiveRequest).map(new Func1<Response, Response>() {
            @Override
            public Response call(Response response) {
                Response newer = null;
                try {
                    // Any exception here falls back to the unchanged response, so response
                    // handling never fails the request.
                    newer = processResponse(response, effectiveRequest);
                } catch (Throwable e) {
                    StandardLogger.logWarn("MTLongInterceptor.resp ", "e = " + e.getMessage(), "");
                }
                return null != newer ? newer : response;
            }
        });
    }
}
