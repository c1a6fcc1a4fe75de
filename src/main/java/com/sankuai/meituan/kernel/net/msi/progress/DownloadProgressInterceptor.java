/*
 * Runs the request on down the chain, then returns the same response with its body wrapped, so
 * reading that body reports download progress to the reporter.
 */
package com.sankuai.meituan.kernel.net.msi.progress;

import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

public class DownloadProgressInterceptor implements Interceptor2 {

    public DownloadProgressReporter progressReporter;

    public DownloadProgressInterceptor(DownloadProgressReporter progressReporter) {
        this.progressReporter = progressReporter;
    }

    @Override
    public Response2 intercept(InterceptorChain chain) throws IOException {
        // The body is wrapped only after proceed returns, so progress counts body bytes as the
        // caller reads them.
        Response2 originalResponse = chain.proceed(chain.request());
        // 把响应丢给 progressResponseBody 进行读取流的时候才会返回进度
        return new Response2.ResponseBuilder(originalResponse)
                .body(new ProgressResponseBody(originalResponse.body(), progressReporter))
                .build();
    }

}
