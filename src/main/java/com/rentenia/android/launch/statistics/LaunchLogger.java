package com.rentenia.android.launch.statistics;

import com.dianping.networklog.Logan;

/**
 * Launch 相关日志输出工具
 */
public final class LaunchLogger {

    /**
     * 记录启动事件，写入 Logan
     *
     * @param eventName 事件名称
     */
    public static void logEvent(String eventName) {
        // Any failure from Logan is swallowed, so logging a milestone never throws to the caller.
        try {
            Logan.w(eventName, 3);
        } catch (Throwable ignore) {
        }
    }
}
