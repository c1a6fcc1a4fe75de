package com.dianping.imagemanager.utils.downloadphoto.httpservice;

/**
 * HttpDownloader 请求回调接口
 *
 * @param <T extends HttpDownloadRequest>
 * @param <R extends HttpDownloadResult>
 */
public interface HttpDownloadListener<T extends HttpDownloadRequest, R extends HttpDownloadResult> extends HttpDownloadCallback<T, R> {
    /**
     * 在执行HttpDownloader请求之前，会调用这个函数
     *
     * @param req T extends HttpDownloadRequest
     */
    void onStart(T req);

    /**
     * 正在执行HttpDownloader，这个函数可能会被多次调用
     *
     * @param req T extends HttpDownloadRequest
     */
    void onProgress(T req, int progress, int total);
}
