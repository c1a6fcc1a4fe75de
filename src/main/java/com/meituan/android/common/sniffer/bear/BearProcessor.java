package com.meituan.android.common.sniffer.bear;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface BearProcessor {
    /**
     * 处理BearRequest
     *
     * @param request 待处理的请求
     */
    @Nullable
    Object process(@NonNull BearRequest request);

    /**
     * 发送结果
     *
     * @param request 待处理的请求
     * @param result process方法处理完成后返回的结果
     */
    void dispatch(@NonNull BearCallback request, Object result);
}
