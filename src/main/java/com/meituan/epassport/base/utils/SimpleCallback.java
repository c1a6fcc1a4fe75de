package com.meituan.epassport.base.utils;

/**
 * 简单回调函数
 * Simple callback
 */
public interface SimpleCallback {

    /**
     * Single-result callback; the result is passed back as a plain string.
     */
    void onResult(String result);
}
