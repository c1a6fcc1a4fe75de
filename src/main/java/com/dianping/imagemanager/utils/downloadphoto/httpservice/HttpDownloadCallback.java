package com.dianping.imagemanager.utils.downloadphoto.httpservice;

/**
 * 回调接口
 *
 * @param <T extends HttpDownloadRequest>
 * @param <R extends HttpDownloadResult>
 */
public interface HttpDownloadCallback<T extends HttpDownloadRequest, R extends HttpDownloadResult> {
    /**
     * @param request T extends HttpDownloadRequest
     * @param result  R extends HttpDownloadResult
     */
    void onSuccess(T request, R result);

    /**
     * Gets the same request and result types as onSuccess.
     */
    void onFailure(T request, R result);
}
