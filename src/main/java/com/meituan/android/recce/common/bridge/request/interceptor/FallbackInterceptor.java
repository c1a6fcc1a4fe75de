package com.meituan.android.recce.common.bridge.request.interceptor;

import com.meituan.android.recce.common.bridge.request.exception.ExceptionReporter;
import com.sankuai.meituan.retrofit2.u;
import com.sankuai.meituan.retrofit2.raw.d_2;

import java.io.IOException;

public abstract class FallbackInterceptor implements u {

    @Override
    public d_2 intercept(u.a_2 chain) throws IOException {
        try {
            return interceptRequest(chain);
        } catch (ExceptionReporter reporter) {
            ExceptionReporter.report(reporter);
            //接着向下滚
            return chain.a(chain.request());
        }
    }

    public abstract d_2 interceptRequest(u.a_2 chain) throws IOException, ExceptionReporter;

}
