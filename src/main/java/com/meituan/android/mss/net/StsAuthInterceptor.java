/*
 * Signs each outgoing storage request with temporary credentials before it is sent. For every
 * request it fetches an ak/sk/token model from the provider built at construction. For Venus it
 * signs a timestamp and the URL's encoded path; for other storage types it signs the wrapped
 * request with a GMT date and its header list, the security token added. The Authorization and
 * Host headers, plus the per-type time, date and token headers, are added to a rebuilt request
 * that then continues down the chain.
 */
package com.meituan.android.mss.net;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.mss.MssConfig;
import com.meituan.android.mss.MssOptions;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.utils.AuthUtils;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.mss.utils.MssUrlProvider;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Interceptor2;

import java.io.IOException;
import java.util.List;

/**
 * STS鉴权拦截器
 */
public class StsAuthInterceptor implements Interceptor2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(4844916923060708529L);
    }

    /**
     * Built once from the options and object key; get() is called on each request, so each
     * signature uses whatever model it returns at that moment.
     */
    public AuthUtils.StsProvider stsProvider;
    public ServiceEndpoint.StorageType storageType;

    public StsAuthInterceptor(String objectKey, MssOptions options) {
        // Defaults to S3Plus signing; this delegation runs before the patch check below.
        this(objectKey, ServiceEndpoint.StorageType.S3Plus, options);
        if (PatchProxy.isSupport(new Object[]{objectKey, options}, this, changeQuickRedirect, 1960835)) {
            PatchProxy.accessDispatch(new Object[]{objectKey, options}, this, changeQuickRedirect, 1960835);
            return;
        }
    }

    public StsAuthInterceptor(String objectKey, ServiceEndpoint.StorageType storageType, MssOptions options) {
        if (PatchProxy.isSupport(new Object[]{objectKey, storageType, options}, this, changeQuickRedirect, 12017080)) {
            PatchProxy.accessDispatch(new Object[]{objectKey, storageType, options}, this, changeQuickRedirect, 12017080);
            return;
        }
        this.stsProvider = AuthUtils.createStsProvider(options, objectKey);
        this.storageType = storageType;
    }

    @Override
    public com.sankuai.meituan.retrofit2.raw.Response2 intercept(Interceptor2.InterceptorChain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 404160)) {
            return (com.sankuai.meituan.retrofit2.raw.Response2) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 404160);
        }
        Request originRequest = chain.request();
        Request.Builder requestBuilder = originRequest.newBuilder();
        MssSTSModel mssSTSModel = stsProvider.get();
        String xAuthorization;

        if (storageType == ServiceEndpoint.StorageType.Venus) {
            String path = Uri.parse(originRequest.url()).getEncodedPath();
            // Epoch milliseconds, from SNTP when MssConfig.useSntp is set, shifted by the
            // configured offset in seconds; an offset of 2, for example, adds 2000 ms. The same
            // value is both signed and sent in the Time header.
            long uploadTime = DateUtils.currentMillis(MssConfig.useSntp) + MssConfig.timeOffsetSeconds * 1000;
            MssLog.debug("STSAuthorization", "venus upload time " + uploadTime);
            // Credentials go in secret-then-access-key order here, the reverse of authorization()
            // below.
            xAuthorization = SignatureGenerator.venusAuthorization(String.valueOf(uploadTime), path, mssSTSModel.sk, mssSTSModel.ak);
            requestBuilder.addHeader("Time", String.valueOf(uploadTime));
        } else {
            String gmtTime = DateUtils.getGmtTime(MssConfig.useSntp);
            RequestWrapper requestWrapper = new RequestWrapper(originRequest);
            List<HttpHeader> httpHeaders = requestWrapper.getHeaders();
            MssLog.warn("STSAuthorization", "contentType:" + requestWrapper.getContentType());
            // The token goes into the signed header list as well as onto the request, so the
            // signature covers the same token the server receives; gmtTime is likewise computed
            // once and used for both the signature and the Date header.
            httpHeaders.add(new HttpHeader("x-amz-security-token", mssSTSModel.token));
            xAuthorization = SignatureGenerator.authorization(requestWrapper, gmtTime, httpHeaders, mssSTSModel.ak, mssSTSModel.sk);
            if (!TextUtils.isEmpty(requestWrapper.getContentType())) {
                requestBuilder.addHeader("Content-Type", requestWrapper.getContentType());
            }
            requestBuilder.addHeader("x-amz-security-token", mssSTSModel.token);
            requestBuilder.addHeader("Date", gmtTime);
        }
        // Added for both storage types; Host is derived from the original request URL.
        requestBuilder.addHeader("Authorization", xAuthorization);
        requestBuilder.addHeader("Host", MssUrlProvider.getHost2(originRequest.url()));
        return chain.proceed(requestBuilder.build());
    }
}
