/*
 * Read-only environment details for the web kernel, each behind its own getter: the kernel start
 * timestamp, app id, UUID, app version name, channel and the Android application Context.
 */
package com.meituan.mtwebkit.internal.env;

import android.content.Context;

/**
 * 环境信息
 */
public interface EnvironmentInfo {
    /**
     * 返回内核启动时间戳
     */
    long getStartTime();

    int getAppID();

    String getUUID();

    /**
     * 取app的versionName
     */
    String getAppVersion();

    /**
     * 获取Android的ApplicationContext
     */
    Context getApplicationContext();

    String getChannel();
}
