/*
 * Reports image metrics: pv takes a time, path, codes and a file size; pv3 adds a URL and request
 * type; pv4 takes size, time, an MD5 hash and a request URL.
 */
package com.dianping.imagemanager.base;

public interface PvReporter {
    void pv(long ms, String path, int kind, int level, int value, int category, int type, int fileSize);

    void pv3(long ms, String path, int kind, int level, int value, int category, int type, int fileSize, String url, int requestType);

    void pv4(long l, String s, int kind, int level, int size, int category, int type, int time, String md5hash, String requestUrl);
}
