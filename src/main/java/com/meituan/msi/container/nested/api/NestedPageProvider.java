/*
 * Contract each container implements to preload a child page from PreloadParams, reporting
 * failures through the given PreloadFailCallback.
 */
package com.meituan.msi.container.nested.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.msi.container.nested.bean.PreloadParams;

public interface NestedPageProvider {

    /**
     * 预加载子容器页面
     */
    void preloadPage(@NonNull Context context, @NonNull PreloadParams params, PreloadFailCallback callback);
}
