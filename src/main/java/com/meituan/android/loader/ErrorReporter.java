package com.meituan.android.loader;

import android.content.Context;

import java.util.Map;

/**
 * 捕获异常信息并上传回调
 */
public interface ErrorReporter {

    /**
     * Must be called with a Context before any of the reporting methods are used.
     */
    void init(Context context);

    /**
     * 上传事件
     *
     * @param eventType
     * @param params
     */
    void reportEvent(String eventType, Map<String, Object> params);

    void log(String message);

    /**
     * 上报throwable
     * 可用于上报error级别
     *
     * @param throwable
     */
    void report(Throwable throwable);

    /**
     * 上报异常
     * 可用于上报error级别
     *
     * @param throwable
     * @param params
     */
    void reportError(Throwable throwable, Map<String, Object> params);

    /**
     * Reports how long an event took, in milliseconds, together with its parameters.
     */
    void reportTiming(String event, long timeInMillis, Map<String, Object> params);
}
