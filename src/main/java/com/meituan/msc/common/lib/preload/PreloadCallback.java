package com.meituan.msc.common.lib.preload;

/**
 * 预加载结果的回调
 */
public interface PreloadCallback {

    /**
     * 预加载结果的回调
     * @param preloadResult 预加载结果
     */
    void onResult(PreloadResult preloadResult);

    /**
     * 处理预加载过程中出现的错误
     * @param path 小程序的path
     * @param error 抛出的异常
     */
    void onError(String path, Exception error);

    /**
     * 表示预加载未返回结果。
     */
    void onCancel();
}
