/*
 * Signs each outgoing storage request before passing it down the interceptor chain. The
 * constructor picks a signer from the client config and a storage type. intercept then builds a
 * string to sign through SignatureGenerator. Venus requests use the URL path and an expiry time;
 * all other types use the method, Content-MD5, content type, date, x-amz- headers and URL. The
 * signer turns that string into the Authorization value, and the Time or Date, Content-Type,
 * Authorization and Host headers are added to a rebuilt copy of the request. The signer and
 * storage type are set once per instance and read on every call.
 */
package com.meituan.android.mss.net;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mss.MssClientConfig;
import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.utils.AuthUtils;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.MssUrlProvider;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

public class AuthInterceptor implements Interceptor2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(2410113808911623478L);
    }

    /**
     * Turns a string to sign into the Authorization value. It is built once from the client config
     * and service name and reused for every request through this interceptor.
     */
    public AuthUtils.SignProvider signer;
    /**
     * Selects the signing branch in intercept: Venus uses the path-and-expiry form, and every
     * other type uses the header-based form.
     */
    public ServiceEndpoint.StorageType serviceType;

    /**
     * Defaults the storage type to S3Plus, so requests from this constructor take the header-based
     * branch of intercept.
     */
    public AuthInterceptor(String serviceName, MssClientConfig clientConfig) {
        this(serviceName, ServiceEndpoint.StorageType.S3Plus, clientConfig);
        {
            ChangeQuickRedirect changeQuickRedirect = AuthInterceptor.changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[]{serviceName, clientConfig}, this, changeQuickRedirect, 13593992)) {
                PatchProxy.accessDispatch(new Object[]{serviceName, clientConfig}, this, changeQuickRedirect,
                        13593992);
                return;
            }
        }
    }

    public AuthInterceptor(String service, ServiceEndpoint.StorageType serviceType, MssClientConfig clientConfig) {
        ChangeQuickRedirect changeQuickRedirect = AuthInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{service, serviceType, clientConfig}, this, changeQuickRedirect,
                7872542)) {
            PatchProxy.accessDispatch(new Object[]{service, serviceType, clientConfig}, this, changeQuickRedirect,
                    7872542);
            return;
        }
        this.signer = AuthUtils.createSignProvider(clientConfig, service);
        this.serviceType = serviceType;
    }

    @Override
    public Response2 intercept(InterceptorChain chain) throws IOException {
        String signature;
        ChangeQuickRedirect changeQuickRedirect = AuthInterceptor.changeQuickRedirect;
        // If PatchProxy reports a replacement for this method, its result is returned and none of
        // the signing below runs.
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 14842714)) {
            return (Response2) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect,
                    14842714);
        }
        //添加上授权sign
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        if (this.serviceType == ServiceEndpoint.StorageType.Venus) {
            String path = Uri.parse(request.url()).getEncodedPath();
            // The expiry is the offset-adjusted current time in milliseconds plus the expiry
            // window; with expireSeconds 300 it is now + 300000. The same string is signed and
            // sent as the Time header, so the two always match.
            String time = String.valueOf(DateUtils.currentMillis(MssConfig.timeOffset) + MssConfig.expireSeconds * 1000);
            String stringToSign = SignatureGenerator.venusStringToSign(time, path);
            signature = stringToSign;
            newBuilder.addHeader("Time", time);
        } else {
            // The date is computed once and reused for both the signature and the Date header, so
            // the header carries exactly what was signed.
            String date = DateUtils.getGmtTime(MssConfig.timeOffset);
            RequestWrapper wrapper = new RequestWrapper(request);
            String contentType = getContentType(request.body());
            // A missing Content-MD5 header becomes "" so its line in the string to sign is blank
            // rather than the text "null".
            String stringToSign = SignatureGenerator.stringToSign(request.method(), request.header("Content-MD5") == null ? "" : request.header("Content-MD5"), contentType, date, request.url(), wrapper.getHeaders());
            signature = stringToSign;
            newBuilder.addHeader("Date", date);
            // An empty content type (no body, or a body without one) is signed as an empty line,
            // and no Content-Type header is added.
            if (!TextUtils.isEmpty(contentType)) {
                newBuilder.addHeader("Content-Type", contentType);
            }
        }
        MssLog.warn("SignAuthorization", "stringToSign = " + signature);
        // At this point the signature variable still holds the unsigned string; signer.sign
        // converts it into the value sent as Authorization.
        String authorization = this.signer.sign(signature);
        MssLog.warn("SignAuthorization", "authorization = " + authorization);
        newBuilder.addHeader("Authorization", authorization);
        // 显式设置Host头
        newBuilder.addHeader("Host", MssUrlProvider.getHost2(request.url()));
        // The incoming request is not modified; only the rebuilt copy with the added headers
        // continues down the chain.
        return chain.proceed(newBuilder.build());
    }

    /**
     * Returns the body's content type, or "" when the body or its type is null, so intercept never
     * signs or sends a null content type.
     */
    public final String getContentType(RequestBody body) {
        ChangeQuickRedirect changeQuickRedirect = AuthInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, 6949017)) {
            return (String) PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, 6949017);
        }
        String contentType = "";
        if (body == null) {
            return contentType;
        } else {
            if (body.contentType() != null) {
                contentType = body.contentType();
            }
            return contentType;
        }
    }
}
