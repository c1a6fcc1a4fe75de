/*
 * Declares the bridge calls a page handles: event dispatch and ready, error, visibility and data
 * notices. Each call takes a callback id and may throw ApiException2.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.modules.api.ApiException2;

public interface PageBridge {
    void dispatchEvent(String options, Integer viewWebViewId, long callbackId) throws ApiException2;

    void notifyReady(String options, long callbackId) throws ApiException2;

    void notifyError(String options, long callbackId) throws ApiException2;

    void notifyVisibility(int pageId, boolean isVisible, long callbackId) throws ApiException2;

    void notifyData(String options, long callbackId) throws ApiException2;
}
