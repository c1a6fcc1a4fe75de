/*
 * Result of an HTTP download, holding a result object and an error object.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

/**
 * HttpDownloader返回数据封装由此类来承载,
 * 并将此类作为参数传递给HttpDownloadCallback接口
 */
public interface HttpDownloadResult {
    Object result();

    Object error();
}
