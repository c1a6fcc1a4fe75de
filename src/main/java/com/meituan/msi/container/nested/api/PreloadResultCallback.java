/*
 * Failure callback given to callers of NestedPagePreloader; it has no success method.
 */
package com.meituan.msi.container.nested.api;

import com.meituan.msi.container.nested.bean.PreloadParams;

public interface PreloadResultCallback {

    /**
     * 预加载失败的回调
     */
    void onFailure(PreloadParams preloadParams, int errorCode, String errorMsg);
}
