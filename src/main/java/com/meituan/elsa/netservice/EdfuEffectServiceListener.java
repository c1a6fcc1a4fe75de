/*
 * Receives three kinds of results: ability requests to the effect server, image processing and
 * resource downloads, each with its outcome and, for two, the view involved.
 */
package com.meituan.elsa.netservice;

import com.meituan.elsa.effect.glview.ElsaEffectView;
import com.meituan.elsa.netservice.entity.RenderResult;

/** Results of the effect server and of resource downloads. */
public interface EdfuEffectServiceListener {
    enum ResultType {
        RESULT_TYPE_PRIMARY_ABILITY, RESULT_TYPE_SECONDARY_ABILITY
    }

    void onEdfuEffectServiceResult(int errorCode, String message, ResultType resultType, Object result, ElsaEffectView glView);

    /**
     * Here the result kind is a String, not a ResultType.
     */
    void onProcessImageServiceResult(int errorCode, String message, String resultType, RenderResult result);

    void onDownloadResourceResult(boolean success, String errorMessage, String resourcePath, ElsaEffectView view);
}
