package com.meituan.elsa.effect.resource;

import com.meituan.elsa.netservice.entity.RenderResult;

/**
 * Receives image-processing results that EffectResourceManager forwards unchanged from its service
 * listener.
 */
public interface RenderResultListener {
    void onProcessImageServiceResult(int errorCode, String message, String resultType, RenderResult result);
}
