/*
 * Contract for one link in the API request pipeline: intercept receives a Chain, can read its
 * request and either call proceed to pass control on or return a response itself to stop there.
 */
package com.meituan.msi.interceptor;

import android.support.annotation.NonNull;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiException;

public interface Interceptor2 {

    ApiResponse<?> intercept(Chain chain) throws MsiException;

    // 所有人都执行这个，数字越大，越后执行
    int priority();

    public interface Chain {

        ApiRequest<?> request();

        /**
         * In RealChain this runs the remaining links in order and then the API itself with the
         * given request.
         */
        ApiResponse<?> proceed(ApiRequest<?> request) throws MsiException;

        @NonNull
        MsiContext getContext();
    }
}
