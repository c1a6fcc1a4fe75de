/*
 * Defines preloading by URL: querying how many bytes are preloaded, starting a preload with or
 * without a media type, and cancelling one.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

import com.sankuai.meituan.player.vodlibrary.MediaType2;

/**
 * 预加载接口。
 *
 */
public interface Preloader {

    /**
     * 返回预加载部分大小（Byte）
     */
    long getCachedSize(String url);


    void startPreload(String url, String ssid, int virDefinition, long freeSize, PreloadCallback callback, MediaType2 mediaType2);

    void startVideoPreload(String url, String ssid, int virDefinition, long freeSize, PreloadCallback callback);

    void cancelPreload(String url);
}
