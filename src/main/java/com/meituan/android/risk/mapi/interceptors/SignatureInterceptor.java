/*
 * Signs outgoing network requests as an RxInterceptor: intercept passes each request to
 * decorateRequest, which first asks RiskRequestUtils.shouldIntercept whether to handle it. A
 * request whose URL already has a csecversion query parameter is only copied; otherwise
 * buildSignedRequest rebuilds the URL with risk info, adds generated headers and then the
 * signature headers from SignatureUtils.sign. Afterwards yodaReady and yodaVersion headers are
 * added when YodaConfirm reports it is ready, and signing time is reported for a sample. Whenever
 * no builder can be produced, the original request goes on unchanged.
 */
package com.meituan.android.risk.mapi.interceptors;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.risk.mapi.bean.RiskInfo;
import com.meituan.android.risk.mapi.monitor.log.RiskLogger;
import com.meituan.android.risk.mapi.monitor.report.RiskReporter;
import com.meituan.android.risk.mapi.utils.RiskInfoUtils;
import com.meituan.android.risk.mapi.utils.RiskRequestUtils;
import com.meituan.android.risk.mapi.utils.SignatureUtils;
import com.meituan.android.yoda.YodaConfirm;

import java.util.Map;
import java.util.Set;

import rx.Observable;

public class SignatureInterceptor implements RxInterceptor {
    static {
        PaladinFacade.recordId(-5987015068110081318L);
    }

    /**
     * Shared by every request passing through this interceptor; each risk-info, URL and header
     * helper receives it.
     */
    public Context context;

    public SignatureInterceptor(@NonNull Context context) {
        this.context = context;
    }

    /**
     * 构建mtgsig，并添加通用参数
     * url设置失败时返回null
     */
    public final Request.Builder buildSignedRequest(Request request) {
        // Both risk-info objects are read once and reused for the URL and for the headers, so both
        // see the same values.
        RiskInfo riskInfo = RiskInfoUtils.getRiskInfo(context, 0x384);
        RiskInfo mtRiskInfo = RiskInfoUtils.getMtRiskInfo(context, 0x384);
        String url = RiskRequestUtils.buildUrl(context, request.url(), riskInfo, mtRiskInfo);

        Request.Builder requestBuilder = null;
        try {
            // Setting a malformed URL can throw; the exception is swallowed, the builder stays
            // null, and decorateRequest then sends the original request.
            requestBuilder = request.newBuilder().url(url);
        } catch (Exception ex) {
            // Caution: exception may be thrown due to url
        }
        if (requestBuilder == null) {
            return null;
        }

        Map<String, String> yodaParam = RiskRequestUtils.buildHeaders(context, request.headers(), riskInfo, mtRiskInfo, 0x384);
        if (yodaParam != null && yodaParam.size() > 0) {
            for (Map.Entry<String, String> e : yodaParam.entrySet()) {
                requestBuilder.addHeaders(e.getKey(), e.getValue());
            }
        }

        // Signing comes after the URL and common headers are set because sign is given
        // requestBuilder.build(), so what it signs already includes them; the headers it returns
        // are added only afterwards.
        Map<String, String> sigMap = SignatureUtils.sign(requestBuilder.build(), requestBuilder);
        if (sigMap != null && sigMap.size() > 0) {
            // A non-empty map without mtgsig is still added to the request but reported as a
            // failure; a null or empty map is reported and adds nothing.
            if (TextUtils.isEmpty(sigMap.get("mtgsig"))) {
                RiskReporter.report("risk_sig_fail", 0x384, 0, 100);
            }
            for (Map.Entry<String, String> entry : sigMap.entrySet()) {
                requestBuilder.addHeaders(entry.getKey(), entry.getValue());
            }
        } else {
            RiskReporter.report("risk_sig_fail", 0x384, 0, 100);
        }

        RiskLogger.log("common param", "url = " + url, true);
        RiskLogger.log("common param", "header = " + RiskRequestUtils.headersToString(yodaParam, sigMap), true);

        return requestBuilder;
    }

    public final Request decorateRequest(Request request) {
        long beginTime = System.currentTimeMillis();
        if (request == null) {
            return null;
        }
        RiskLogger.log("intercept", "origin url = " + request.url(), true);

        // The lower-case key is checked second, so if both spellings are present its value wins;
        // with neither, an empty string reaches shouldIntercept.
        String originHost = "";
        if (request.headers() != null) {
            if (request.headers().containsKey("MKOriginHost")) {
                originHost = request.headers().get("MKOriginHost");
            }
        }
        if (request.headers() != null) {
            if (request.headers().containsKey("mkoriginhost")) {
                originHost = request.headers().get("mkoriginhost");
            }
        }

        if (RiskRequestUtils.shouldIntercept(context, request.url(), originHost) == false) {
            return request;
        }
        Uri uri = Uri.parse(request.url());
        if (uri == null) {
            return request;
        }

        //已带csecversion的请求不再重复签名
        Request.Builder requestBuilder = null;
        boolean consumeTime = false;
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // An already signed request is rebuilt unsigned, so the yoda headers below can still be
        // added to it.
        if (queryParameterNames != null && queryParameterNames.contains("csecversion")) {
            RiskReporter.report("risk_intercept_h5_dup", 0x384, 0, 100);
            requestBuilder = request.newBuilder();
        } else {
            if (RiskReporter.isSampled(100)) {
                RiskReporter.report("risk_intercept_sig", 0x384, 0, 1);
            }
            consumeTime = true;
            requestBuilder = this.buildSignedRequest(request);
        }

        if (requestBuilder == null) {
            return request;
        }

        // The yoda headers are skipped when the URL already carries a yodaReady query parameter.
        if (queryParameterNames == null || !queryParameterNames.contains("yodaReady")) {
            if (YodaConfirm.isInterceptReady()) {
                requestBuilder.addHeaders("yodaReady", "native");
                String yodaVersion = YodaConfirm.getVersion();
                requestBuilder.addHeaders("yodaVersion", yodaVersion);
            }
        }

        // Only the signing path is timed; the difference in milliseconds runs from the start of
        // this method, so it includes the shouldIntercept check.
        if (consumeTime && RiskReporter.isSampled(100)) {
            long diff = System.currentTimeMillis() - beginTime;
            RiskReporter.report("risk_sig_consume", 0x384, diff, 1);
        }

        return requestBuilder.build();
    }

    @Override
    public Observable<Response> intercept(RxInterceptor.Chain chain) {
        RiskLogger.log("intercept", "start", true);
        if (RiskReporter.isSampled(100)) {
            RiskReporter.report("risk_intercept", 0x384, 0, 1);
        }
        // Returns null only when chain.request() is null, and that null is what proceed then
        // receives.
        Request request = decorateRequest(chain.request());
        RiskLogger.log("intercept", "end", true);
        return chain.proceed(request);
    }
}
