package com.dianping.imagemanager.utils.downloadphoto.httpservice;

import java.util.List;

/**
 * HttpDownloader返回数据封装由此类来承载,并将此类作为参数传递给HttpDownloadCallback接口
 */
public interface HttpDownloadResponse extends HttpDownloadResult {
    /**
     * @return 获取请求HttpDownloader后的返回状态码
     */
    int statusCode();

    /**
     * @return 返回请求HttpDownloader后的返回Header
     */
    List<HttpHeader> headers();
}
