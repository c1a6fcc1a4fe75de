/*
 * Interceptor that encrypts the outgoing request body and decrypts the response with the key that
 * encryption produced. Requests excluded by RequestFilter.shouldSkip proceed unchanged, as do
 * requests whose body EncryptUtils does not encrypt. Otherwise the encrypted request is sent, and
 * a new Response2 is built from the original's URL, code and reason plus the decrypted body. If
 * decryption throws, the raw body is used instead.
 */
package com.meituan.android.recce.bridge.parallel.networkrequest.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.bridge.parallel.networkrequest.RequestFilter;
import com.meituan.android.recce.bridge.parallel.networkrequest.encrypt.DecryptUtils;
import com.meituan.android.recce.bridge.parallel.networkrequest.encrypt.EncryptUtils;
import com.meituan.android.recce.bridge.parallel.networkrequest.exception.RequestException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

/**
 * 接口解密拦截器
 */
public class DecryptInterceptor extends BaseInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2808476447886044947L);
    }

    @Override
    public Response2 interceptRequest(InterceptorChain chain) throws IOException, RequestException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = DecryptInterceptor.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 9152377)) {
            return (Response2) PatchProxy.accessDispatch(args, this, redirect, 9152377);
        }
        Request request = chain.request();
        if (RequestFilter.shouldSkip(request)) {
            return chain.proceed(request);
        }

        // 获取请求路径
        String path = "";
        try {
            // A URL that fails to parse leaves path as the empty string, and the request is not
            // failed.
            path = Uri.parse(request.url()).getPath();
        } catch (Exception ignore) {

        }

        //本地耗时操作加解密
        System.currentTimeMillis();
        EncryptUtils.EncryptResult encryptResult = null;
        try {
            // Any encryption error is swallowed. encryptResult then stays null, and the plain
            // request proceeds below.
            encryptResult = EncryptUtils.encrypt(request.body());
        } catch (Exception e) {
        }

        TextUtils.isEmpty(path);
        if (encryptResult == null || !encryptResult.isEncrypted() || encryptResult.getEncryptedBody() == null) {
            return chain.proceed(request);
        }

        // Decryption must use the key from this same encryptResult, so each request's encryption
        // and its response's decryption are paired.
        Response2 response = chain.proceed(request.newBuilder().body(encryptResult.getEncryptedBody()).build());

        System.currentTimeMillis();
        ResponseBody newBody;

        try {
            try {
                newBody = DecryptUtils.decrypt(encryptResult.getKey(), response.body());
            } catch (Exception e) {
                // On a decryption failure the response body is passed through as received.
                newBody = response.body();
            }

            // Only url, code, reason and body are copied here, so any other fields of the original
            // response are not set on the rebuilt one.
            return new Response2.ResponseBuilder()
                    .url(response.url())
                    .code(response.code())
                    .reason(response.reason())
                    .body(newBody)
                    .build();
        } finally {
            TextUtils.isEmpty(path);
        }
    }
}
