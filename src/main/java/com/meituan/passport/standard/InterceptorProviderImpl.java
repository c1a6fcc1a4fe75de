/*
 * Default provider: each getter builds a new interceptor, and the switch is read from
 * HornConfigUtils on every call.
 */
package com.meituan.passport.standard;

import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.passport.standard.utils.HornConfigUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.Interceptor;

public class InterceptorProviderImpl implements IMTInterceptorProvider {

    /**
     * 鉴权失败、需要退登处理的业务错误码
     */
    public static final List<String> authErrorCodes = Arrays.asList("401", "402", "403", "404", "405");

    @Override
    public Interceptor getShortInterceptor() {
        return new ShortInterceptor();
    }

    @Override
    public RxInterceptor getLongInterceptor() {
        return new LongInterceptor();
    }

    @Override
    public boolean isHornEnabled() {
        return HornConfigUtils.isEnabled();
    }

}
