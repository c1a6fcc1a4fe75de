/*
 * Forwards throwable errors to LogUtils2 under the same tag.
 */
package com.meituan.android.elsa.clipper.utils;

/**
 * 云编辑错误日志
 */
public class LogUtils {
    public static void error(String tag, Throwable throwable) {
        LogUtils2.error(tag, throwable);
    }
}
