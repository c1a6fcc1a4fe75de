/*
 * Reporting sink with four entry points: a Log record, a Throwable, a custom entry of len string
 * values under a log id, and a named event with a map of parameters.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.meituan.android.common.kitefly.Log;

import java.util.Map;

public interface ReportHandler {
    /**
     * 报告一个日志
     */
    void report(Log log);

    /**
     * 报告一个异常
     */
    void reportError(Throwable exception);

    /**
     * 报告一个自定义的值，包含len个数值
     */
    void reportCustom(String logid, int len, String[] values);

    /**
     * 报告一个事件
     */
    void reportEvent(String key, Map<String, Object> params);
}
