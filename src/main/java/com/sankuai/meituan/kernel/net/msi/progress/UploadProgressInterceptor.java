/*
 * Replaces each outgoing request body with one that reports upload progress, picking one of two
 * wrapper classes by a feature switch, and sends the request on as a POST.
 */
package com.sankuai.meituan.kernel.net.msi.progress;

import com.meituan.msi.util.FeatureSwitch;
import com.sankuai.meituan.kernel.net.msi.log.NetLogger;
import com.sankuai.meituan.retrofit2.Interceptor2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.raw.Response2;

import java.io.IOException;

public class UploadProgressInterceptor implements Interceptor2 {

    public UploadProgressReporter reporter;


    public UploadProgressInterceptor(UploadProgressReporter reporter) {
        this.reporter = reporter;
    }

    /**
     * 决定使用哪一个请求体类来监听事件
     */
    public final RequestBody createRequestBody(Request request) {
        // When the switch is on, ProgressRequestBody is used, which keeps its counters on the
        // body. Otherwise LegacyProgressRequestBody is used, which buffers writes before counting
        // them. Both report to the one reporter.
        if (FeatureSwitch.isEnabled("1223400_85843632_msi_fixUploadOOM")) {
            NetLogger.log("UploadProgressRequestBody 使用修改后的上传事件监听对象");
            return new ProgressRequestBody(request.body(), reporter);
        } else {
            NetLogger.log("UploadProgressRequestBody 仍然使用旧修改事件监听对象");
            return new LegacyProgressRequestBody(request.body(), reporter);
        }
    }

    @Override
    public Response2 intercept(InterceptorChain chain) throws IOException {
        Request request = chain.request();
        // The method is set to POST whatever the request's own method was.
        Request updateRequest = request.newBuilder().method("POST").body(createRequestBody(request)).build();
        return chain.proceed(updateRequest);
    }
}
